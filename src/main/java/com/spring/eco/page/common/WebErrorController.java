/*
 * Renders the shared error page for servlet error forwards and SSO error callbacks, or returns a
 * JSON body for some API errors. handleSSOError and handleError both go straight to the page when
 * an ecode is supplied. Otherwise handleError settles a status code from the response status, the
 * forwarded error attribute, a statusCode parameter and model attributes. isNotFound and
 * isApiRequest read the forwarded request URI through getRequestURI. Only a 404 or 405 on an /api/
 * path becomes a createErrorJson response.
 */
package com.spring.eco.page.common;

import com.spring.eco.global.error.model.HttpErrorResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 404 / Exception 과 같은 잘못된 요청에 대한 404, 500 에러등에 대응하는 클래스입니다.
 */
@Controller
@CrossOrigin(origins = "*")
public class WebErrorController implements ErrorController {

    private static final Logger log = LoggerFactory.getLogger(WebErrorController.class);

    /**
     * S3 에 대응하는 Not Found 여부를 확인합니다.
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return boolean true=Not Found, false=Others
     */
    private boolean isNotFound(HttpServletRequest request, HttpServletResponse response) {
        // Checked first: a response already carrying 404 wins regardless of the request attribute
        // or parameter below. The forwarded URI is fetched only for logging and may be null.
        if (response.getStatus() == HttpStatus.NOT_FOUND.value()) {
            final String furl = getRequestURI(request, response);
            log.debug(" [+] Not Found Request : {}", furl);
            log.debug(" [+] WebErrorController Status = {}", response.getStatus());
            return true;
        }
        // When the container set the error status attribute, that attribute decides alone and the
        // statusCode parameter is never consulted. For example, attribute 500 with parameter
        // statusCode=404 yields false.
        Object status = request.getAttribute("javax.servlet.error.status_code");
        if (status != null) {
            final int statusCode = Integer.parseInt(status.toString());
            return statusCode == HttpStatus.NOT_FOUND.value();
        }
        // Last resort: a statusCode query or form parameter, which only counts when it is numeric
        // and parses to exactly 404.
        String statusCode = request.getParameter("statusCode");
        if (statusCode != null && EcoStringUtil.isNumeric(statusCode)) {
            if (HttpStatus.NOT_FOUND.value() == parseStatusCode(statusCode, -1)) {
                log.debug(" [+] WebErrorController request uri : {}", request.getRequestURI());
                log.debug(" [+] WebErrorController > isNotFound S3 : statusCode = {}", statusCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the URI the servlet container recorded when the request was forwarded to the error
     * path, or null when there was no forward. The response argument is not used.
     */
    private String getRequestURI(HttpServletRequest req, HttpServletResponse res) {
        Object furl = req.getAttribute("javax.servlet.forward.request_uri");
        return furl == null ? null : furl.toString();
    }

    /**
     * A digit string too large for an int, such as 9999999999, makes Integer.parseInt throw
     * NumberFormatException, so the caller's fallback is returned instead.
     */
    private int parseStatusCode(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * REST API 요청 여부
     * @param req
     * @param res
     * @return boolean true=API, false=Page
     */
    private boolean isApiRequest(HttpServletRequest req, HttpServletResponse res) {
        // Without a forwarded URI the request is treated as a page request.
        String requestURI = getRequestURI(req, res);
        if (requestURI == null) {
            return false;
        }
        // Strips the context path before the prefix test. For example, context path /eco and
        // forwarded URI /eco/api/users give /api/users, which counts as an API request.
        String pureURI = requestURI.substring(req.getContextPath().length());
        return pureURI.startsWith("/api/");
    }

    /**
     * Both the bare path and the context-path-prefixed path are mapped, so the handler matches
     * either form.
     */
    @RequestMapping(value = {"/sso/error", "${server.servlet.context-path}/sso/error"},
            method = {RequestMethod.GET, RequestMethod.OPTIONS, RequestMethod.PATCH, RequestMethod.POST})
    public Object handleSSOError(Model model, HttpServletRequest req, HttpServletResponse res,
                                 @RequestParam(value = "ecode", required = false) String ecode,
                                 @RequestParam(value = "emessage", required = false) String emessage) {
        log.debug(" [+] WebErrorController > handleSSOError");
        // A non-empty ecode renders the error page directly with ecode and emessage. Otherwise
        // handleError receives the same null or empty ecode and goes on to resolve a status code.
        if (ecode != null && !ecode.isEmpty()) {
            model.addAttribute("ecode", ecode);
            model.addAttribute("emessage", emessage);
            return "thymeleaf/error-page/errorpage";
        }
        return handleError(model, req, res, ecode, emessage);
    }

    @RequestMapping(value = {
            "/error",
            "${server.servlet.context-path}/error"
    }, method = {RequestMethod.GET, RequestMethod.OPTIONS, RequestMethod.PATCH, RequestMethod.POST})
    public Object handleError(Model model, HttpServletRequest req, HttpServletResponse res,
                              @RequestParam(value = "ecode", required = false) String ecode,
                              @RequestParam(value = "emessage", required = false) String emessage) {
        // Stays -1 when no source provides a code. HttpStatus.resolve(-1) returns null, so such
        // requests get the HTML page.
        int statusCode = -1;
        // sso error handler
        if (ecode != null && !ecode.isEmpty()) {
            model.addAttribute("ecode", ecode);
            model.addAttribute("emessage", emessage);
            return "thymeleaf/error-page/errorpage";
        }
        // A 404 found by isNotFound fixes the code and the not-found message, skipping the
        // precedence chain below.
        if (isNotFound(req, res)) {
            statusCode = HttpStatus.NOT_FOUND.value();
            model.addAttribute("statusCode", statusCode);
            model.addAttribute("message", "요청하신 페이지를 찾을 수 없습니다.");
        } else {
            // Later sources override earlier ones: the servlet error attribute, then a numeric
            // statusCode parameter, then an Integer statusCode already in the model. For example,
            // attribute 500 plus a model statusCode of 400 ends as 400.
            Object status = req.getAttribute("javax.servlet.error.status_code");
            if (status != null) {
                statusCode = Integer.parseInt(status.toString());
            }
            String statusCodeStr = req.getParameter("statusCode");
            if (statusCodeStr != null && EcoStringUtil.isNumeric(statusCodeStr)) {
                statusCode = parseStatusCode(statusCodeStr, statusCode);
            }
            // A statusCode in the model, such as the flash attribute set by returnBadRequest
            // before redirecting here, takes precedence over the attribute and the parameter.
            if (model.getAttribute("statusCode") != null) {
                Object statusCodeObj = model.getAttribute("statusCode");
                if (statusCodeObj instanceof Integer) {
                    statusCode = (int) statusCodeObj;
                }
            }
            // checking model message params
            if (model.getAttribute("message") != null) {
                // Messages arrive URL-encoded from returnBadRequest and are decoded here before
                // the page shows them. A non-String message is left unchanged.
                Object messageObj = model.getAttribute("message");
                if (messageObj instanceof String) {
                    String message = (String) messageObj;
                    message = EcoStringUtil.urlDecode(message);
                    model.addAttribute("message", message);
                }
            }
            model.addAttribute("statusCode", statusCode);
        }
        // Only API paths can get JSON, and only for 404 and 405. Every other status, including one
        // HttpStatus cannot resolve, falls through to the HTML page.
        if (isApiRequest(req, res)) {
            HttpStatus errStatus = HttpStatus.resolve(statusCode);
            if (errStatus == HttpStatus.NOT_FOUND || errStatus == HttpStatus.METHOD_NOT_ALLOWED) {
                return createErrorJson(errStatus);
            }
        }
        return "thymeleaf/error-page/errorpage";
    }

    /**
     * Builds a body whose message is the standard reason phrase, e.g. Not Found for 404, and sends
     * it with that same status.
     */
    ResponseEntity<HttpErrorResponse> createErrorJson(HttpStatus status) {
        HttpErrorResponse httpResponseModel = HttpErrorResponse.builder()
                .httpStatus(status)
                .message(status.getReasonPhrase())
                .build();
        return new ResponseEntity<>(httpResponseModel, status);
    }
}
