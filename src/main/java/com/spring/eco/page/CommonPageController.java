/*
 * Serves the shared page fragments and the main, popup, chaum and login pages; each handler copies
 * an "errorMessage" request attribute into the model when one is set, then names a Thymeleaf view.
 * The login handler sends an already signed-in user to the main page. Otherwise it picks the
 * address to return to after login, either from an SNS parameter object already in the model or
 * from the Referer header. The header is used only when it passes a fixed exclusion list and
 * isOwnReferer. The handler also adds a session-expired message from the "expire" parameter and a
 * remembered id decrypted from the save-id cookie.
 */
package com.spring.eco.page;

import com.spring.eco.domain.search.service.SearchService;
import com.spring.eco.domain.user.model.user.SnsPageParam;
import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.CookieUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.Principal;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@RequiredArgsConstructor
@Controller
public class CommonPageController {

    private static final Logger log = LoggerFactory.getLogger(CommonPageController.class);

    private final CustomProperty customProperty;
    private final SearchService searchService;

    /**
     * Not final, so the Lombok constructor leaves it out and it keeps HTTP; pageMain builds the
     * ebook address as this scheme's string plus "://" plus the configured ebook domain.
     */
    Scheme scheme = Scheme.HTTP;

    @GetMapping("/page/head")
    public String head(Model model, HttpServletRequest request) {

        String errorMessage = (String) request.getAttribute("errorMessage");
        
        if (errorMessage != null) {
            model.addAttribute("errorMessage", errorMessage);
        }

        return "thymeleaf/common/head";
    }

    @GetMapping("/page/header")
    public String header(Model model, HttpServletRequest request) {

        String errorMessage = (String) request.getAttribute("errorMessage");
        
        if (errorMessage != null) {
            model.addAttribute("errorMessage", errorMessage);
        }

        return "thymeleaf/common/header";
    }

    @GetMapping("/page/footer")
    public String footer(Model model, HttpServletRequest request) {

        String errorMessage = (String) request.getAttribute("errorMessage");
        
        if (errorMessage != null) {
            model.addAttribute("errorMessage", errorMessage);
        }


        return "thymeleaf/common/footer";
    }

    @GetMapping("/page/main")
    public String pageMain(Model model, HttpServletRequest request) {

        // e북 도메인 세팅
        String ebookIp = scheme.getScheme() + "://" +customProperty.getSsoDomainEbook();
        model.addAttribute("ebookIp", ebookIp);

        String errorMessage = (String) request.getAttribute("errorMessage");
        
        if (errorMessage != null) {
            model.addAttribute("errorMessage", errorMessage);
        }

        return "thymeleaf/common/main";
    }

    @GetMapping("/page/popup")
    public String popup(Model model, HttpServletRequest request) {

        String errorMessage = (String) request.getAttribute("errorMessage");
        
        if (errorMessage != null) {
            model.addAttribute("errorMessage", errorMessage);
        }

        return "thymeleaf/common/popup";
    }

    @RequestMapping(value = "/page/login", method = { RequestMethod.GET, RequestMethod.POST })
    public String login(Model model, HttpServletRequest request, Principal principal, RedirectAttributes redirectAttributes) {
        // A non-null principal is enough to count as logged in, and such a user gets no login form
        // at all.
        LoginUser loginUser = Optional.ofNullable(principal).isPresent() ? LoginUser.of(principal) : null;
        if (loginUser != null) {
            return "redirect:/page/main";
        }

        // Read from the model, not the session, so it is present only when something placed it in
        // the model before this handler runs, such as an attribute carried across a redirect.
        SnsPageParam snsPageParam = (SnsPageParam) model.getAttribute("snsPageParam");
        if (snsPageParam != null) {
            if(snsPageParam.isValidParam() ) {
                model.addAttribute("snsType", snsPageParam.getSns().getCode());
                model.addAttribute("snsUniqId", snsPageParam.getSnsId());
                model.addAttribute("referer", snsPageParam.getReturnReferer());
            } else {
                // An invalid SNS object sets no referer, so the view gets this error and no return
                // address.
                model.addAttribute("errorMessage", "잘못된 요청입니다. [LS01]");
            }

        } else {
            String errorMessage = (String) request.getAttribute("errorMessage");
            if (errorMessage != null)
                model.addAttribute("errorMessage", errorMessage);

            // A missing or empty header falls to the else branch below and returns to /page/main.
            String referer = request.getHeader("Referer");
            // 로그인 후 리다이렉트하지 않아야 하는 uri
            String[] excludeReferer = {
                "/page/users/change-password",
                "/page/users/private-agree",
                "/page/users/check-authme",
                "/page/users/check-password",
                "/page/users/edit"
            };

            if (!EcoStringUtil.isEmpty(referer)) {
                log.info("referer : {}", referer);
                
                // 로그인 후 리다이렉트하지 않아야 하는 uri인지 비교
                boolean isExclude = false;
                for(String uri : excludeReferer) {
                    // A plain substring test, so the path matches anywhere in the header,
                    // including with a query string, as in "/page/users/edit?tab=1".
                    if(referer.contains(uri)) {
                        isExclude = true;
                        break;
                    }
                }
                
                // An excluded page, a foreign host or an unparsable header all fall back to
                // /page/main.
                if (isExclude || !isOwnReferer(referer, request)) {
                    model.addAttribute("referer", "/page/main");
                } else {
                    model.addAttribute("referer", referer);
                }
            } else {
                log.info("referer is empty");
                model.addAttribute("referer", "/page/main");
            }
        }

        // The expiry message overwrites any errorMessage set above, because addAttribute replaces
        // the value under the same key.
        String expireYn = request.getParameter("expire");
        YesOrNo expire = YesOrNo.find(expireYn);
        if(YesOrNo.YES == expire) {
            model.addAttribute("errorMessage", "로그인 세션이 만료되었습니다. 다시 로그인 해주세요.");
        }

        String encryptSaveId = CookieUtil.getStringSaveIdCookie(request);
        // Both the cookie value and its decrypted form must be non-empty before savedId is filled
        // in.
        if(!EcoStringUtil.isEmpty(encryptSaveId)) {
            String decryptedId = CookieUtil.getDecryptSaveId(encryptSaveId);
            if(!EcoStringUtil.isEmpty(decryptedId)) {
                model.addAttribute("savedId", decryptedId);
            }
        }

        return "thymeleaf/common/login";
    }

    /**
     * 차움으로 연결 페이지
     */
    @GetMapping("/page/chaum")
    public String chaum(Model model, HttpServletRequest request) {

        String errorMessage = (String) request.getAttribute("errorMessage");
        
        if (errorMessage != null) {
            model.addAttribute("errorMessage", errorMessage);
        }

        return "thymeleaf/common/chaum";
    }

    /**
     * Returns true only for a relative path, for an http or https URL on the request's own server
     * name, or for one whose authority equals the configured ebook domain. For example, "/page/x"
     * passes by the first branch, while "//other/x" parses with host "other" and no scheme, so it
     * is rejected.
     */
    private boolean isOwnReferer(String referer, HttpServletRequest request) {
        try {
            URI uri = new URI(referer);
            String host = uri.getHost();
            if (host == null) {
                return uri.getScheme() == null && uri.getRawAuthority() == null
                        && referer.startsWith("/") && !referer.startsWith("//");
            }
            String uriScheme = uri.getScheme();
            if (uriScheme == null || !("http".equalsIgnoreCase(uriScheme) || "https".equalsIgnoreCase(uriScheme))) {
                return false;
            }
            // Only the host is compared, ignoring case, so a Referer on the same host but another
            // port also passes.
            if (host.equalsIgnoreCase(request.getServerName())) {
                return true;
            }
            String ebookDomain = customProperty.getSsoDomainEbook();
            // Compared against the raw authority, which keeps any port and user info, so the
            // configured domain must match that whole text.
            return !EcoStringUtil.isEmpty(ebookDomain) && ebookDomain.equalsIgnoreCase(uri.getRawAuthority());
        } catch (URISyntaxException e) {
            // A Referer that java.net.URI cannot parse is treated as foreign.
            return false;
        }
    }

}
