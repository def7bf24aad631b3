/*
 * Whitelists the menu permissions: each menu has a display name, an "MN" code and a URI fragment.
 * of(String) maps a request URI to a menu by substring match. of(String[]) turns granted code
 * strings into menus, and getAllGrant returns every constant, including LOGIN, NOT_ACCESS_IP and
 * TOKEN_REFRESH.
 */
package com.spring.eco.domain.user.model.code;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.NonNull;

/**
 * 메뉴 (화이트리스트 기반 - 회원의 메뉴권한)
 * MN:메뉴
 */
public enum MenuCode {
    LOGIN("로그인", "MN00", "/login"),
    USERS("회원관리", "MN01", "/users"),
    STATISTICS("통계", "MN02", "/statistics"),
    VIEW_HISTORY("개인정보 이력 관리", "MN03", "/view-history"),
    POST("도서 택배 시스템", "MN04", "/post"),
    SEARCHENGINE("종합목록 현황 조회", "MN05", "/book-manage"),
    NEWSLETTER("도서관 소식지 관리", "MN06", "/news-letter"),
    BOOK_MAGIC("북매직", "MN07", "/book-magic"),
    BOARD("게시판 관리", "MN08", "/board-mng"),
    ETC("기타", "MN09", "/etc"),
    /**
     * Because its prefix is empty, of(String uri) skips this constant and never returns it. It can
     * be reached only through its code.
     */
    NOT_ACCESS_IP("미등록IP", "MN10", ""),
    TOKEN_REFRESH("토큰 갱신", "MN99", "/token/refresh");

    private final String menu;
    private final String code;
    private final String uriPrefix;

    MenuCode(String menu, String code, String uriPrefix) {
        this.menu = menu;
        this.code = code;
        this.uriPrefix = uriPrefix;
    }

    /**
     * Matches exactly and returns null for null or unknown codes.
     */
    public static MenuCode getEnum(String code) {
        for (MenuCode menuCode : MenuCode.values()) {
            if (menuCode.getCode().equals(code)) {
                return menuCode;
            }
        }
        return null;
    }

    /**
     * URL 에 포함된 메뉴 코드 반환
     *
     * @param uri Request URI
     * @return uri로 부터 파악된 메뉴코드 넘겨받은 uri 이상할경우 null
     * @throws NullPointerException uri가 null일경우
     */
    public static MenuCode of(@NonNull String uri) {

        // This check runs before the loop, so "/users/view-history" yields VIEW_HISTORY; the loop
        // alone would have matched USERS first.
        if (uri.contains(VIEW_HISTORY.getUriPrefix())) {
            return VIEW_HISTORY;
        } else {
            // The loop goes in declaration order, and the first fragment found anywhere in the URI
            // wins, so "/board-mng/login" gives LOGIN.
            for (MenuCode menuCode : MenuCode.values()) {
                if (!menuCode.getUriPrefix().isEmpty() && uri.contains(menuCode.getUriPrefix())) {
                    return menuCode;
                }
            }
        }
        return null;
    }

    /**
     * 메뉴코드배열 반환 Ex) ["MN01", "MN04"]
     *
     * @param menuCodeString 메뉴 grant 문자열 배열
     */
    public static List<MenuCode> of(String[] menuCodeString) {
        // Null or empty input gives a new, mutable empty list, never null.
        if (menuCodeString == null || menuCodeString.length == 0) {
            return new ArrayList<>();
        } else {
            List<MenuCode> result = new ArrayList<>();
            // The result keeps declaration order, drops duplicates and ignores unknown codes. For
            // example, ["MN04", "MN01", "MN01", "XX"] gives [USERS, POST].
            for (MenuCode menuCode : MenuCode.values()) {
                if (Arrays.asList(menuCodeString).contains(menuCode.getCode())) {
                    result.add(menuCode);
                }
            }
            return result;
        }
    }

    public static List<MenuCode> getAllGrant() {
        // Arrays.asList returns a fixed-size list, so calling add or remove on the result throws
        // UnsupportedOperationException.
        return Arrays.asList(MenuCode.values());
    }

    public String getMenu() {
        return menu;
    }

    public String getCode() {
        return code;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }
}
