/*
 * Sends users into single sign-on across sibling library sites, or back to them. /page/sso fills
 * the move template with the incoming token and rd, a fresh session-bound state value, the referer
 * and type. /page/sso/{site} looks up the site's domain and context path. An anonymous user is
 * redirected back to that site. A logged-in user gets a JWT signed with the site's key and is
 * redirected to the site's SSO request URI. Every failure goes through return404Page, which
 * redirects to the error page.
 */
package com.spring.eco.page.users;

import com.spring.eco.global.infra.sns.naver.util.NaverApiUtil;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.utils.jwt.SSOTokenUtil;
import com.spring.eco.global.utils.jwt.model.SSOSite;
import com.spring.eco.global.utils.jwt.model.SSOUser;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;
import com.spring.eco.global.utils.spring.ServletRequestUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * @클래스명    : SSOController
 * @설명      : 통합회원&로그인 SSO Client 요청 처리 Controller
 */
@Slf4j
@Controller
@AllArgsConstructor
public class SSOController {

    /**
     * Source of the per-site domain and context path values read in ssoSitePage.
     */
    private final EnvironmentUtil env;

    /**
     * @메소드명      : result
     * @설명         : SSO 결과 페이지
     */
    @GetMapping({"/page/sso/result"})
    public String result() {
        return "thymeleaf/sso/result";
    }

    /**
     * @메소드명      : ssoPage
     * @설명         : token 파라미터 처리 및 rd 주입
     * @param request
     * @param model
     */
    @GetMapping({"/page/sso"})
    public String ssoPage(final HttpServletRequest request, final Model model) {
        // Token and rd are added to the model only when present, so the template must handle their
        // absence.
        String token = request.getParameter("token");
        if (token != null) {
            model.addAttribute("token", token);
        }

        String rd = request.getParameter("rd");
        if (rd != null) {
            // rd is decoded and then loses this application's context path. For example, with
            // context "/eco", rd "%2Feco%2Fmain" becomes "/eco/main" and then "/main". An empty
            // context path matches every rd and removes nothing.
            rd = EcoStringUtil.urlDecode(rd);
            String contextPath = request.getContextPath();
            if (rd.startsWith(contextPath)) {
                rd = rd.substring(contextPath.length());
            }
            model.addAttribute("rd", rd);
        }

        // Any earlier state value is dropped and a new one is stored, so the session holds only
        // the state from the latest visit to this page.
        String oldCsrfToken = (String) request.getSession().getAttribute("SSO_CSRF_TK");
        if (oldCsrfToken != null) {
            request.getSession().removeAttribute("SSO_CSRF_TK");
        }
        String csrfToken = NaverApiUtil.createState();
        request.getSession().setAttribute("SSO_CSRF_TK", csrfToken);
        model.addAttribute("state", csrfToken);

        String referer = request.getHeader("referer");
        if (referer != null) {
            model.addAttribute("referer", referer);
        }

        // type 파라미터를 그대로 화면에 전달
        String type = request.getParameter("type");
        // Added even when null, unlike the parameters above.
        model.addAttribute("type", type);

        return "thymeleaf/sso/move";
    }

    /**
     * @메소드명      : return404Page
     * @설명         : [ERROR] 404 오류 페이지로 redirect
     * @param request
     * @param response
     * @param redirectAttributes
     * @param model
     */
    private void return404Page(
            final HttpServletRequest request,
            final HttpServletResponse response,
            final RedirectAttributes redirectAttributes,
            final Model model
    ) throws IOException {
        // 1. 상태 코드 설정
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        // Sets the servlet error status attribute as well as the response status, for whatever
        // reads either one.
        request.setAttribute("javax.servlet.error.status_code", HttpServletResponse.SC_NOT_FOUND);

        // 2. model 및 addFlashAttribute 로 필요한 데이터 전달
        model.addAttribute("statusCode", HttpServletResponse.SC_NOT_FOUND); // 에러 코드
        redirectAttributes.addFlashAttribute("statusCode", HttpServletResponse.SC_NOT_FOUND);
        redirectAttributes.addFlashAttribute("errorMessage", "요청을 찾을 수 없습니다.");

        String redirect404Url = "/error?statusCode=" + HttpServletResponse.SC_NOT_FOUND;
        String location = request.getContextPath() + redirect404Url;
        // The flash attributes are copied into the output FlashMap and saved for the target
        // location before sendRedirect. This is how the error page request can read statusCode and
        // errorMessage, since this handler writes the redirect itself.
        RequestContextUtils.getOutputFlashMap(request).putAll(redirectAttributes.getFlashAttributes());
        RequestContextUtils.saveOutputFlashMap(location, request, response);
        response.sendRedirect(location);
    }

    /**
     * @메소드명      : isUnderDomain
     * @설명         : URL 이 지정한 scheme://domain 에 속하는지 확인
     * @param url
     * @param origin
     */
    private static boolean isUnderDomain(final String url, final String origin) {
        if (url == null || !url.startsWith(origin)) {
            return false;
        }
        if (url.length() == origin.length() || origin.endsWith("/")) {
            return true;
        }
        char next = url.charAt(origin.length());
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * @메소드명      : ssoSitePage
     * @설명         : 전자도서관 의 메인 페이지에서 SSO 진입 페이지
     * @param request
     * @param response
     * @param model
     * @param site Path parameter인 site 값을 사용하여 메인 도메인 결정
     */
    @GetMapping("/page/sso/{site}")
    public void ssoSitePage(
            final HttpServletRequest request,
            final HttpServletResponse response,
            final RedirectAttributes redirectAttributes,
            final Model model,
            @PathVariable(value="site") final String site,
            final Principal principal
    ) throws IOException {
        // An unknown site value yields null and ends in the 404 redirect.
        SSOSite ssoSite = SSOSite.findSite(site);
        if (ssoSite == null) {
            log.error("sso site not found : {}", site);
            return404Page(request, response, redirectAttributes, model);
            return;
        }

        // Only EBOOK, HOME_PAGE and DELIVERY_BOOK set a domain; any other site leaves it null,
        // which the check below catches.
        String domain = null;
        if (SSOSite.EBOOK == ssoSite) {
            domain = env.getEbookDomain();
        } else if (SSOSite.HOME_PAGE == ssoSite) {
            domain = env.getHomePageDomain();
        } else if (SSOSite.DELIVERY_BOOK == ssoSite) {
            domain = env.getDeliveryBookDomain();
        }

        String contextPath = null;
        if (SSOSite.EBOOK == ssoSite) {
            contextPath = env.getEbookContextPath();
        } else if (SSOSite.HOME_PAGE == ssoSite) {
            contextPath = env.getHomePageContextPath();
        } else if (SSOSite.DELIVERY_BOOK == ssoSite) {
            contextPath = env.getDeliveryBookContextPath();
        }

        // Both values are required because every redirect built below concatenates them.
        if (EcoStringUtil.isEmpty(domain) || EcoStringUtil.isEmpty(contextPath)) {
            log.error("sso site domain or contextPath not found : {}", site);
            return404Page(request, response, redirectAttributes, model);
            return;
        }

        // A missing rd becomes "", so the redirect falls back to the site's domain plus context
        // path.
        String redirectUrl = request.getParameter("rd") == null ? "" : request.getParameter("rd");

        // 현재 요청의 scheme 으로 SSO 도메인 구성
        String scheme = request.getScheme();
        // The site URL reuses the scheme of the current request.
        String ssoDomain = scheme + "://" + domain;

        LoginUser loginUser = Optional.ofNullable(principal).isPresent() ? LoginUser.of(principal) : null;
        if (loginUser == null) {
            // 사용자가 로그인되어있지 않은 경우
            // 이전 페이지로 redirect하도록 한다
            if (!redirectUrl.contains(contextPath) && !contextPath.equals("/")) {
                redirectUrl = contextPath + redirectUrl;
            }
            String redirectURL = ssoDomain + redirectUrl;
            // A substring check on the still-encoded URL, done before the stricter origin check
            // below.
            if(!redirectURL.contains("library.kr")) {
                log.error("sso site redirectURL is not valid URL ssoSitePage01  : {}", redirectURL);
                return404Page(request, response, redirectAttributes, model);
                return;
            }
            // The URL is decoded before the origin check, and the redirect uses the decoded form
            // that was checked.
            String redirectURLDecoded = EcoStringUtil.urlDecode(redirectURL);
            if (!isUnderDomain(redirectURLDecoded, ssoDomain)) {
                log.error("sso site redirectURL is not valid URL ssoSitePage01  : {}", redirectURLDecoded);
                return404Page(request, response, redirectAttributes, model);
                return;
            }
            log.info("ssoRequestURI NOT LOGIN DECODED : {}", redirectURLDecoded);
            response.sendRedirect(redirectURLDecoded);
        }
        else {
            String key = ssoSite.getSecretKey();

            // The token carries only the user's uuid and is signed with the chosen site's secret
            // key; a null token ends in the 404 redirect.
            SSOUser ssoUser = new SSOUser(loginUser.getUuid());
            String token = SSOTokenUtil.generateJwtToken(ssoUser, key);

            if (token == null) {
                log.error("sso site token is null SITE[" + ssoSite.getSite() + "]");
                return404Page(request, response, redirectAttributes, model);
                return;
            }

            String queryParam;
            // EBOOK expects the return path under the name redirectUrl, and the other sites expect
            // rd. In this branch rd is passed URL-encoded without the context path prefix.
            if (SSOSite.EBOOK == ssoSite) {
                queryParam = "?token=" + token + "&redirectUrl=" + URLEncoder.encode(redirectUrl, StandardCharsets.UTF_8);
            } else {
                queryParam = "?token=" + token + "&rd=" + URLEncoder.encode(redirectUrl, StandardCharsets.UTF_8);
            }

            String ssoPageURI = contextPath + ssoSite.getSsoRequestURI();
            // With contextPath "/" and a request URI "/sso", the concatenation gives "//sso",
            // which becomes "/sso". replaceAll changes every "//" in the string, not only the
            // leading one.
            if (ssoPageURI.startsWith("//")) {
                // contextPath 가 / 일 경우 생기는 // 를 / 로 치환
                ssoPageURI = ssoPageURI.replaceAll("//","/");
            }

            String ssoRequestURI = ssoDomain + ssoPageURI + queryParam;
            // The outcome of ServletRequestUtil.isSafeURL alone decides between the redirect to
            // the site and the 404 redirect.
            boolean isSafeUrl = ServletRequestUtil.isSafeURL(ssoRequestURI);
            // 토큰이 로그에 남지 않도록 쿼리 부분은 제외하고 기록
            log.info("ssoRequestURI : {}", ssoDomain + ssoPageURI);
            if (isSafeUrl) {
                response.sendRedirect(ssoRequestURI);
            } else {
                log.error("sso site redirectURL is not valid URL ssoSitePage02 : {}", ssoDomain + ssoPageURI);
                return404Page(request, response, redirectAttributes, model);
            }
        }
    }
}
