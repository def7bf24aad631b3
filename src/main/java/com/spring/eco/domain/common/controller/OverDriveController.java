/*
 * Answers an XML login check for OverDrive. It reads LibraryCard and PIN, logs the user in through
 * UserService with the OVERDRIVE_LOGIN type, and records the last login date. Every handled
 * outcome, failure or success, is sent with HTTP 200. The result is carried in the
 * OverDriveResponse body, either as a fail message or as a SUCCESS status.
 */
package com.spring.eco.domain.common.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.overdrive.OverDriveResponse;
import com.spring.eco.domain.user.model.logs.LoginType;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;
import com.spring.eco.global.utils.spring.SessionUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Slf4j
@Controller
@RequiredArgsConstructor
public class OverDriveController {

    private final UserService userService;
    private final ServletResponseUtil<RestResponse> servletResponseUtil;

    /**
     * Exceptions other than BusinessException and Custom404Exception are not caught here and
     * propagate out of the method.
     */
    @GetMapping(value = "/api/overdrive/auth", produces = MediaType.APPLICATION_XML_VALUE)
    public ResponseEntity<OverDriveResponse> overdriveLogin(@RequestParam Map<String, String> param,
                                                            HttpServletRequest request, HttpServletResponse response) throws Exception {
        servletResponseUtil.setNoCache(response);

        OverDriveResponse overDriveResponse = new OverDriveResponse();
        // Missing parameters are reported in the body, not with an error status.
        if (param == null) {
            String englishMessage = "Invalid request. Please provide a request parameters.";
            overDriveResponse.setFail(englishMessage);
            return new ResponseEntity<>(overDriveResponse, HttpStatus.OK);
        }
        // LibraryCard is used as the user ID and PIN as the password.
        String uid = param.get("LibraryCard");
        String pwd = param.get("PIN");
        if (EcoStringUtil.isEmpty(uid) || EcoStringUtil.isEmpty(pwd)) {
            String englishMessage = "Invalid request. Please provide a user ID (LibraryCard) and password. (PIN)";
            overDriveResponse.setFail(englishMessage);
            return new ResponseEntity<>(overDriveResponse, HttpStatus.OK);
        }

        UserDto user = new UserDto();
        user.setCbUserId(uid);
        user.setCbUserPw(pwd);
        BaseDto<UserDto> loginDto = BaseDto.<UserDto>builder()
                .data(user)
                .build();

        try{
            UserVo loginUser = userService.getUserInfoForLogin(loginDto, request.getSession(), request, LoginType.OVERDRIVE_LOGIN);
            // Reaching this line means the login succeeded, so the session's password failure
            // count is reset to 0.
            SessionUtil.setPasswordFailCount(request.getSession(), 0);
            // The key of the logged-in user is copied into the DTO because updateLastLoginDate
            // works from it.
            loginDto.getData().setCbUserKey(loginUser.getCbUserKey());
            int result = userService.updateLastLoginDate(loginDto, LoginType.OVERDRIVE_LOGIN, request);
            // A failed update is only logged; the login still reports success.
            if (result <= 0) {
                log.error("updateLastLoginDate error : {}", loginDto.getData());
            }
        } catch (BusinessException e) {
            // A business failure's own message is passed through as the fail text.
            overDriveResponse.setFail(e.getMessage());
            return new ResponseEntity<>(overDriveResponse, HttpStatus.OK);
        } catch (Custom404Exception e) {
            // A missing user gets a fixed English message instead of the exception's text.
            String notFoundEnglishMessage = "The user information could not be found.";
            overDriveResponse.setFail(notFoundEnglishMessage);
            return new ResponseEntity<>(overDriveResponse, HttpStatus.OK);
        }

        overDriveResponse.setStatus(OverDriveResponse.OverDriveStatus.SUCCESS.getStatus());

        return new ResponseEntity<>(overDriveResponse, HttpStatus.OK);

    }
}
