package com.spring.eco.global.utils.spring;

import com.spring.eco.domain.user.model.code.SNS;
import com.spring.eco.domain.user.model.user.SnsPageParam;
import com.spring.eco.global.config.security.consts.LoginPolicyConstants;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Static helpers over HttpSession attributes, and over the fail counts and lock times that the server
 * keeps per client address. Each value sits under a fixed key, so the setter and getter for one item
 * must keep the same key string and the same boxed type.
 */
public class SessionUtil {

    // 실패 횟수와 제한 시간은 세션이 아니라 서버에 접속 주소별로 둔다(세션 쿠키를 버려도 이어진다)
    private static final Map<String, Object> FAIL_STORE = new ConcurrentHashMap<>();

    private static String failKey(String name) {
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        return name + ":" + request.getRemoteAddr();
    }

    // 페이지 접근 상태 세팅
    public static void setPageState(HttpSession session, String state) {
        session.setAttribute("pageState", state);
    }

    public static String getPageState(HttpSession session) {
        return (String) session.getAttribute("pageState");
    }

    public static void removePageState(HttpSession session) {
        session.removeAttribute("pageState");
    }


    // sns 연동 요청 데이터 세팅
    public static void setSnsPageParam(HttpSession session, SnsPageParam snsPageParam) {
        // Null or invalid params are dropped without a trace, and any value stored earlier stays
        // in the session.
        if(snsPageParam != null && snsPageParam.isValidParam()) {
            session.setAttribute("snsPageParam", snsPageParam);
        }
    }

    public static SnsPageParam getSnsPageParam(HttpSession session) {
        // Returns null when nothing was stored under this key.
        return (SnsPageParam) session.getAttribute("snsPageParam");
    }

    public static void removeSnsPageParam(HttpSession session) {
        session.removeAttribute("snsPageParam");
    }


    // SNS 인증 결과: 서버가 제공자에게서 받은 프로필의 아이디
    public static void setSnsId(HttpSession session, SNS sns, String snsId) {
        session.setAttribute("snsId_" + sns.getCode(), snsId);
    }

    public static String getSnsId(HttpSession session, SNS sns) {
        return (String) session.getAttribute("snsId_" + sns.getCode());
    }


    // 암호 변경 시도
    public static void setPasswordFailCount(HttpSession session, int count) {
        // Stored boxed as Integer. The matching getter casts to Integer, so writing another type
        // under this key would make reads throw ClassCastException.
        FAIL_STORE.put(failKey("CB_PASS_FAIL_COUNT"), count);
    }


    // 아이디 찾기 시도
    public static void setFindIdFailCountByEmail(HttpSession session, int count) {
        FAIL_STORE.put(failKey("CB_FIND_ID_FAIL_COUNT_BY_EMAIL"), count);
    }

    public static void setFindIdFailCountByPhone(HttpSession session, int count) {
        FAIL_STORE.put(failKey("CB_FIND_ID_FAIL_COUNT_BY_PHONE"), count);
    }


    // 암호 찾기 시도
    public static void setFindPwFailCountByEmail(HttpSession session, int count) {
        FAIL_STORE.put(failKey("CB_FIND_PW_FAIL_COUNT_BY_EMAIL"), count);
    }

    public static void setFindPwFailCountByPhone(HttpSession session, int count) {
        FAIL_STORE.put(failKey("CB_FIND_PW_FAIL_COUNT_BY_PHONE"), count);
    }


    // 암호 변경 실패
    public static int getPasswordFailCount(HttpSession session) {
        // A missing entry reads as 0, so an address with no failures counted starts at 0.
        return Optional.ofNullable(FAIL_STORE.get(failKey("CB_PASS_FAIL_COUNT")))
                .map(Integer.class::cast).orElse(0);
    }


    // 아이디 찾기 시도
    public static int getFindIdFailCountByEmail(HttpSession session) {
        return Optional.ofNullable(FAIL_STORE.get(failKey("CB_FIND_ID_FAIL_COUNT_BY_EMAIL")))
                .map(Integer.class::cast).orElse(0);
    }

    public static int getFindIdFailCountByPhone(HttpSession session) {
        return Optional.ofNullable(FAIL_STORE.get(failKey("CB_FIND_ID_FAIL_COUNT_BY_PHONE")))
                .map(Integer.class::cast).orElse(0);
    }


    // 암호 찾기 시도
    public static int getFindPwFailCountByEmail(HttpSession session) {
        return Optional.ofNullable(FAIL_STORE.get(failKey("CB_FIND_PW_FAIL_COUNT_BY_EMAIL")))
                .map(Integer.class::cast).orElse(0);
    }

    public static int getFindPwFailCountByPhone(HttpSession session) {
        return Optional.ofNullable(FAIL_STORE.get(failKey("CB_FIND_PW_FAIL_COUNT_BY_PHONE")))
                .map(Integer.class::cast).orElse(0);
    }


    // 서킷브레이커에 사용되는 변수 long에 현재시간+15분이 지나야다시 사용할수있도록 처리
    public static void setPasswordFailLockTime(HttpSession session) {
        // Deadline in epoch milliseconds, 15 * 60 * 1000 = 900000 ms after now. For example, now
        // 1,000,000 gives a stored 1,900,000. Each call overwrites the value and restarts the
        // 15-minute window.
        long lockTime = LoginPolicyConstants.PASSWORD_FAIL_LOCK_TIME * 60 * 1000L;
        long currentTime = System.currentTimeMillis();
        lockTime += currentTime;
        // Stored boxed as Long. The checker casts to Long, so an Integer under this key would make
        // it throw.
        FAIL_STORE.put(failKey("CB_PASS_FAIL_LOCK_TIME"), lockTime);
    }


    // 아이디 찾기 실패
    public static void setFindIdFailLockTimeByEmail(HttpSession session) {
        long lockTime = LoginPolicyConstants.FIND_ID_FAIL_LOCK_TIME * 60 * 1000L;
        long currentTime = System.currentTimeMillis();
        lockTime += currentTime;
        FAIL_STORE.put(failKey("CB_FIND_ID_FAIL_LOCK_TIME_BY_EMAIL"), lockTime);
    }

    public static void setFindIdFailLockTimeByPhone(HttpSession session) {
        long lockTime = LoginPolicyConstants.FIND_ID_FAIL_LOCK_TIME * 60 * 1000L;
        long currentTime = System.currentTimeMillis();
        lockTime += currentTime;
        FAIL_STORE.put(failKey("CB_FIND_ID_FAIL_LOCK_TIME_BY_PHONE"), lockTime);
    }


    // 암호 찾기 실패
    public static void setFindPwFailLockTimeByEmail(HttpSession session) {
        long lockTime = LoginPolicyConstants.FIND_PW_FAIL_LOCK_TIME * 60 * 1000L;
        long currentTime = System.currentTimeMillis();
        lockTime += currentTime;
        FAIL_STORE.put(failKey("CB_FIND_PW_FAIL_LOCK_TIME_BY_EMAIL"), lockTime);
    }

    public static void setFindPwFailLockTimeByPhone(HttpSession session) {
        long lockTime = LoginPolicyConstants.FIND_PW_FAIL_LOCK_TIME * 60 * 1000L;
        long currentTime = System.currentTimeMillis();
        lockTime += currentTime;
        FAIL_STORE.put(failKey("CB_FIND_PW_FAIL_LOCK_TIME_BY_PHONE"), lockTime);
    }


    // 암호 변경시 서킷브레이커 시간이 지났는지 확인
    public static boolean isOverPasswordFailLockTime(HttpSession session) {
        // A missing entry reads as 0, so an address that never set a lock is always past it.
        long lockTime = Optional.ofNullable(FAIL_STORE.get(failKey("CB_PASS_FAIL_LOCK_TIME")))
                .map(Long.class::cast).orElse(0L);
        long currentTime = System.currentTimeMillis();
        // Strict comparison: at exactly the deadline millisecond the lock still holds. True means
        // the lock expired or never existed.
        if (currentTime > lockTime) {
            return true;
        } else {
            return false;
        }
    }


    // 아이디 찾기 시간이 지났는지 확인
    public static boolean isOverFindIdFailLockTimeByEmail(HttpSession session) {
        long lockTime = Optional.ofNullable(FAIL_STORE.get(failKey("CB_FIND_ID_FAIL_LOCK_TIME_BY_EMAIL")))
                .map(Long.class::cast).orElse(0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime > lockTime) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOverFindIdFailLockTimeByPhone(HttpSession session) {
        long lockTime = Optional.ofNullable(FAIL_STORE.get(failKey("CB_FIND_ID_FAIL_LOCK_TIME_BY_PHONE")))
                .map(Long.class::cast).orElse(0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime > lockTime) {
            return true;
        } else {
            return false;
        }
    }


    // 암호 찾기 시간이 지났는지 확인
    public static boolean isOverFindPwFailLockTimeByEmail(HttpSession session) {
        long lockTime = Optional.ofNullable(FAIL_STORE.get(failKey("CB_FIND_PW_FAIL_LOCK_TIME_BY_EMAIL")))
                .map(Long.class::cast).orElse(0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime > lockTime) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOverFindPwFailLockTimeByPhone(HttpSession session) {
        long lockTime = Optional.ofNullable(FAIL_STORE.get(failKey("CB_FIND_PW_FAIL_LOCK_TIME_BY_PHONE")))
                .map(Long.class::cast).orElse(0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime > lockTime) {
            return true;
        } else {
            return false;
        }
    }

}
