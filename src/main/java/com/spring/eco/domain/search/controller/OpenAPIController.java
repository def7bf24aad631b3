/*
 * Lets a logged-in user create, view, delete and check the status of their open API application
 * through OpenAPIService, always keyed by the user's uuid. Each handler resolves a LoginUser from
 * the Principal with UserInfoUtil and throws UnauthorizedException(NOT_LOGIN) when none is found.
 * Only /status instead answers false when the request carries no Principal at all.
 */
package com.spring.eco.domain.search.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.search.model.open.request.CreateOpenAPIRequest;
import com.spring.eco.domain.search.model.open.response.CreateOpenApiResponse;
import com.spring.eco.domain.search.model.open.response.GetOpenApiResponse;
import com.spring.eco.domain.search.service.OpenAPIService;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.error.exception.UnauthorizedException;
import com.spring.eco.global.model.LoginUser;

import java.security.Principal;

import javax.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/open-api")
@RequiredArgsConstructor
public class OpenAPIController {
	private static final Logger log = LoggerFactory.getLogger(OpenAPIController.class);
	private final OpenAPIService openAPIService;

	@PostMapping("")
	public ResponseEntity<CreateOpenApiResponse> createOpenApi(Principal principal, @RequestBody @Valid CreateOpenAPIRequest request, BindingResult bindingResult) throws BindException {
		// Login is checked before bindingResult, so an anonymous request gets an unauthorized
		// error rather than validation errors.
		LoginUser user = UserInfoUtil.getLoginUser(principal);
		if(user == null){
			throw new UnauthorizedException(LoginAuthorizeStatus.NOT_LOGIN);
		}

		// With @Valid followed by BindingResult, Spring records validation failures instead of
		// throwing, so they are raised here as BindException.
		if(bindingResult.hasErrors()){
			throw new BindException(bindingResult);
		}

		// The request body is wrapped with the caller's uuid as userKey; the service reads both
		// from this one object.
		BaseDto<CreateOpenAPIRequest> param = BaseDto.<CreateOpenAPIRequest>builder()
			.data(request)
			.userKey((user != null)?user.getUuid():0L)
			.build();

		CreateOpenApiResponse response = openAPIService.createOpenApi(param);

		return ResponseEntity.ok(response);
	}

	@GetMapping("/detail")
	public ResponseEntity<GetOpenApiResponse> getOpenApiDetail(Principal principal){
		LoginUser user = UserInfoUtil.getLoginUser(principal);
		if(user == null){
			throw new UnauthorizedException(LoginAuthorizeStatus.NOT_LOGIN);
		}


		// The uuid is the only input, so each user sees only the application stored under their
		// own key.
		long userKey = user.getUuid();

		GetOpenApiResponse response = openAPIService.getOpenApiDetail(userKey);

		return ResponseEntity.ok(response);
	}

	@DeleteMapping("")
	public ResponseEntity deleteOpenApi(Principal principal){
		LoginUser user = UserInfoUtil.getLoginUser(principal);
		if(user == null){
			throw new UnauthorizedException(LoginAuthorizeStatus.NOT_LOGIN);
		}

		long userKey = user.getUuid();

		// Whatever the service returns for the delete is sent back unchanged as the 200 body.
		return ResponseEntity.ok(openAPIService.deleteOpenApi(userKey));
	}

	@GetMapping("/status")
	public ResponseEntity<Boolean> checkApplicationStatus(Principal principal){
		LoginUser user = UserInfoUtil.getLoginUser(principal);
		// The Principal is checked after getLoginUser has run. No Principal returns false instead
		// of 401, while a Principal that yields no user still throws NOT_LOGIN.
		if(principal == null){
			return ResponseEntity.ok(false);
		}
		if(user == null){
			throw new UnauthorizedException(LoginAuthorizeStatus.NOT_LOGIN);
		}

		long userKey = user.getUuid();

		return ResponseEntity.ok(openAPIService.isApplied(userKey));
	}
}
