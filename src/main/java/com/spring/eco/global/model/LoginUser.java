package com.spring.eco.global.model;

import com.spring.eco.domain.user.model.code.UserLevel;
import com.spring.eco.domain.user.model.code.UserLoginPolicy;
import com.spring.eco.domain.user.model.code.UserStatus;
import com.spring.eco.global.error.exception.LoginUserParsingException;
import com.spring.eco.global.utils.jwt.JwtUser;

import java.io.Serializable;
import java.security.Principal;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

/**
 * 로그인한 사용자의 정보
 */
public class LoginUser implements JwtUser, Serializable {
	private static final Logger log = LoggerFactory.getLogger(LoginUser.class);

	/* serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** 키  */
	private final long uuid;

	/** 사용자 이름 */
	private final String userName;

	/** 사용자 아이디 */
	private final String userId;

	/** 사용자 레벨 */
	private final UserLevel userLevel;

	/** 연령 제한 여부 */
	private final YesOrNo ageLimitYn;

	/** 페어런트 본인 확인  */
	private final YesOrNo parentAuthmeYn;

	/** 본인 확인  */
	private final YesOrNo authMeYn;

	/** 비밀번호 초기화 여부 */
	private final YesOrNo passwordResetYn;

	/** 사용자 비밀번호 초기화 여부  */
	private final YesOrNo isManagerPasswordReset;

	/** 로그인 비밀번호 변경 필요 여부 */
	private final YesOrNo requirePasswordChangeYn;

	/** 필수약관동의 필요 여부 */
	private YesOrNo requireAgreeTermsYn;

	/** 사용자 상태 */
	private final UserStatus userStatus;

	/** 도서관 키  */
	private final Long libraryKey;

	/** 행정구역 키 */
	private final Long regionKey;

	/** 우체국회원 유형코드  */
	private final String postTypeCode;

	/** 우체국회원 서비스 코드 */
	private final String postServiceStatusCode;

	/** CB관리자여부 */
	private final YesOrNo cbAdminYn;

	/**
	 * Returns a new random value on every call, so two calls never return the same string.
	 */
	public String getSimpleHashPw() {
		return UUID.randomUUID().toString();
	}

	@Override
	public Map<String, Object> createClaims() {
		final Map<String, Object> claims = new HashMap<>();
		// userLevel must be non-null. of() guarantees this, but a Builder given a null level makes
		// this line throw NullPointerException. The remaining values may be null, which HashMap
		// accepts.
		claims.put("uLevel", userLevel.getCode());
		claims.put("libraryKey", libraryKey);
		claims.put("regionKey", regionKey);

		claims.put("postTypeCode", postTypeCode);
		claims.put("postServiceStatusCode", postServiceStatusCode);
		return claims;
	}

	@Override
	public String getUniqueIdentifier() {
		// The numeric key as a decimal string, used as the JWT identifier.
		return String.valueOf(uuid);
	}

	/**
	 * {@link LoginSessionUser}을 기반으로 {@link LoginUser}을 생성
	 * @throws LoginUserParsingException
	 */
	public static LoginUser of(final LoginSessionUser ssoSessionUser) throws LoginUserParsingException {
		final long uuid = ssoSessionUser.getUuid();
		final String userName = ssoSessionUser.getUserName();
		final UserLevel userLevel = UserLevel.find(ssoSessionUser.getLevelCode());
		// An unknown level code aborts before any other field is read.
		if (userLevel == null) {
			throw new LoginUserParsingException("UserLevel must not be null");
		}

		//본인 확인 여부 설정
		final YesOrNo authMeYn = YesOrNo.find( Optional.ofNullable(ssoSessionUser.getIsSelfVerified()).orElse("N"));
		//페어런트 본인 확인 여부 설정
		final YesOrNo parentAuthmeYn = YesOrNo.find( Optional.ofNullable(ssoSessionUser.getIsParentVerified()).orElse("N"));
		//연령 제한 여부 설정
		final YesOrNo ageLimitYn = YesOrNo.find( Optional.ofNullable(ssoSessionUser.getIsAgeLimit()).orElse("Y"));
		//비밀번호 초기화 여부 설정
		final YesOrNo passwordResetYn = YesOrNo.find( Optional.ofNullable(ssoSessionUser.getIsPasswordReset()).orElse("N"));
		//사용자 비밀번호 초기화 여부 설정
		final YesOrNo isManagerPasswordReset = YesOrNo.find( Optional.ofNullable(ssoSessionUser.getIsManagerPasswordReset()).orElse("N"));
		//로그인 비밀번호 변경 여부 설정
		YesOrNo requirePasswordChangeYn = YesOrNo.NO;
		// Either reset flag alone forces a password change.
		if (isManagerPasswordReset == YesOrNo.YES || passwordResetYn == YesOrNo.YES) {
			requirePasswordChangeYn = YesOrNo.YES;
		}
		LocalDateTime passwordChangeDate;
		// Reading the date can throw DateTimeParseException, which is rethrown as the checked
		// LoginUserParsingException, so a bad date rejects the whole login user.
		try {
			passwordChangeDate = ssoSessionUser.getPassWordChangeDate();
		} catch (final DateTimeParseException e) {
			log.error("PasswordChangeDate parse error", e);
			throw new LoginUserParsingException("PasswordChangeDate parse error", e);
		}
		//90일이 지났을 경우 로그인 비밀번호 변경이 필요.
		int diff = passwordChangeDate == null ? -1 : passwordChangeDate.compareTo(LocalDateTime.now().minusDays(UserLoginPolicy.PASSWORD_CHANGE_PERIOD));
		if (diff < 0) {
			requirePasswordChangeYn = YesOrNo.YES;
		}

		//필수 약관 동의 필요여부 설정
		final YesOrNo isAgreeTerms = YesOrNo.find( Optional.ofNullable(ssoSessionUser.getIsAgreeTerms()).orElse("N"));
		// The flag is inverted here: agreed means no agreement needed. A missing flag defaults to
		// N, so agreement is required.
		YesOrNo requireAgreeTermsYn = isAgreeTerms == YesOrNo.YES ? YesOrNo.NO : YesOrNo.YES;
		LocalDateTime agreeTermsDate;
		try {
			agreeTermsDate = ssoSessionUser.getAgreeTermsDate();
		} catch (final DateTimeParseException e) {
			log.error("AgreeTermsDate parse error", e);
			throw new LoginUserParsingException("AgreeTermsDate parse error", e);
		}
		//2년이 지났을 경우 약관 동의 필요.
		diff = agreeTermsDate == null ? -1 : agreeTermsDate.compareTo(LocalDateTime.now().minusDays(UserLoginPolicy.PRIVACY_POLICY_CHANGE_PERIOD));
		if (diff < 0) {
			requireAgreeTermsYn = YesOrNo.YES;
		}

		final UserStatus userStatus = UserStatus.find(ssoSessionUser.getUserStatusCode());
		// An unknown status code aborts construction, so userStatus is never null on users built
		// here.
		if (userStatus == null) {
			throw new LoginUserParsingException("UserStatus must not be null");
		}

		final Long libraryKey = ssoSessionUser.getLibraryKey();
		final Long regionKey = ssoSessionUser.getRegionKey();

		final String postTypeCode = ssoSessionUser.getPostTypeCode();
		final String postServiceStatusCode = ssoSessionUser.getPostServiceStatusCode();

		final String loginId = ssoSessionUser.getUserId();

		final YesOrNo cbAdminYn = YesOrNo.find( Optional.ofNullable(ssoSessionUser.getCbAdminYn()).orElse("N"));

		// Arguments are positional and several share the YesOrNo type, so a swap compiles
		// silently. Note that authMeYn comes before parentAuthmeYn here, unlike the field order.
		final Builder loginUser =  new Builder(uuid, userName,loginId,userLevel, ageLimitYn, authMeYn, parentAuthmeYn, passwordResetYn, isManagerPasswordReset, requirePasswordChangeYn, requireAgreeTermsYn,userStatus, cbAdminYn);
		// These fields are optional and stay null when not set, since the session values are
		// passed through unchecked.
		loginUser.libraryKey(libraryKey)
		.regionKey(regionKey)
		.postTypeCode(postTypeCode)
		.postServiceStatusCode(postServiceStatusCode);
		return loginUser.build();
	}

	/**
	 * {@link Principal}을 기반으로 {@link LoginUser}을 생성
	 */
	public static LoginUser of(final Principal principal) {
		// Any other Principal type, or a token whose principal is not a LoginSecurityUser, throws
		// ClassCastException.
		final UsernamePasswordAuthenticationToken authenticationToken = (UsernamePasswordAuthenticationToken) principal;
		final LoginSecurityUser securityUser = (LoginSecurityUser) authenticationToken.getPrincipal();
		return securityUser.getLoginUser();
	}

	/**
	 * 빌더로 초기화를 하기 위한 생성자
	 * @param builder Builder
	 */
	public LoginUser(final Builder builder) {
		super();
		this.uuid = builder.uuid;
		this.userName = builder.userName;
		this.userId = builder.userId;
		this.userLevel = builder.userLevel;
		this.ageLimitYn = builder.ageLimitYn;
		this.authMeYn = builder.authMeYn;
		this.parentAuthmeYn = builder.parentAuthmeYn;
		this.passwordResetYn = builder.passwordResetYn;
		this.isManagerPasswordReset = builder.isManagerPasswordReset;
		this.requirePasswordChangeYn = builder.requirePasswordChangeYn;
		this.requireAgreeTermsYn = builder.requireAgreeTermsYn;
		this.userStatus = builder.userStatus;
		this.libraryKey = builder.libraryKey;
		this.regionKey = builder.regionKey;
		this.postTypeCode = builder.postTypeCode;
		this.postServiceStatusCode = builder.postServiceStatusCode;
		this.cbAdminYn = builder.cbAdminYn;
	}

	/**
	 * @return uuid
	 */
	public long getUuid() {
		return uuid;
	}

	/**
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return userLevel
	 */
	public UserLevel getUserLevel() {
		return userLevel;
	}

	/**
	 * @return ageLimitYn
	 */
	public YesOrNo getAgeLimitYn() {
		return ageLimitYn;
	}

	/**
	 * @return parentAuthmeYn
	 */
	public YesOrNo getParentAuthmeYn() {
		return parentAuthmeYn;
	}

	/**
	 * @return authMeYn
	 */
	public YesOrNo getAuthMeYn() {
		return authMeYn;
	}

	/**
	 * @return passwordResetYn
	 */
	public YesOrNo getPasswordResetYn() {
		return passwordResetYn;
	}

	/**
	 * @return isManagerPasswordReset
	 */
	public YesOrNo getIsManagerPasswordReset() {
		return isManagerPasswordReset;
	}

	/**
	 * @return requirePasswordChangeYn
	 */
	public YesOrNo getRequirePasswordChangeYn() {
		return requirePasswordChangeYn;
	}

	/**
	 * @return requireAgreeTermsYn
	 */
	public YesOrNo getRequireAgreeTermsYn() {
		return requireAgreeTermsYn;
	}

	/**
	 * 사용자 상태
	 * @return userStatus
	 */
	public UserStatus getUserStatus() {
		return userStatus;
	}

	/**
	 * 도서관 키
	 * @return libraryKey
	 */
	public Long getLibraryKey() {
		return libraryKey;
	}

	/**
	 * 행정구역 키
	 * @return regionKey
	 */
	public Long getRegionKey() {
		return regionKey;
	}

	/**
	 * @return postTypeCode
	 */
	public String getPostTypeCode() {
		return postTypeCode;
	}

	/**
	 * @return postServiceStatusCode
	 */
	public String getPostServiceStatusCode() {
		return postServiceStatusCode;
	}

	/**
	 * @return the cbAdminYn
	 */
	public YesOrNo getCbAdminYn() {
		return cbAdminYn;
	}

	/**
	 * 필수약관동의 필요 여부 설정
	 */
	public void setRequireAgreeTermsYn(final YesOrNo requireAgreeTermsYn) {
		// requireAgreeTermsYn is the only non-final field, so this setter is the one way to change
		// a LoginUser after it is built.
		this.requireAgreeTermsYn = requireAgreeTermsYn;
	}
	
	/**
	 * {@link LoginUser}를 빌드하기 위한 빌더 클래스
	 **/
	public static class Builder {
		
		/** 키  */
		private final long uuid;

		/** 사용자 이름 */
		private final String userName;

		/** 사용자 아이디 */
		private final String userId;

		/** 사용자 레벨 */
		private final UserLevel userLevel;

		/** 연령 제한 여부 */
		private final YesOrNo ageLimitYn;

		/** 본인 확인  */
		private final YesOrNo authMeYn;

		/** 페어런트 본인 확인  */
		private final YesOrNo parentAuthmeYn;

		/** 비밀번호 초기화 여부 */
		private final YesOrNo passwordResetYn;

		/** 사용자 비밀번호 초기화 여부  */
		private final YesOrNo isManagerPasswordReset;

		/** 로그인 비밀번호 변경 필요 여부 */
		private final YesOrNo requirePasswordChangeYn;

		/** 필수약관동의 필요 여부 */
		private final YesOrNo requireAgreeTermsYn;

		/** 사용자 상태 */
		private final UserStatus userStatus;

		/** 도서관 키  */
		private Long libraryKey;

		/** 행정구역 키 */
		private Long regionKey;

		/** 우체국회원 유형코드  */
		private String postTypeCode;

		/** 우체국회원 서비스 코드 */
		private String postServiceStatusCode;
		
		/** CB관리자여부 */
		private final YesOrNo cbAdminYn;

		/**
		 * {@link LoginUser} 필수 속성들을 매개인자로 받는 오브젝트를 생성
		 */
		public Builder(final long uuid, final String userName, final String userId, final UserLevel userLevel, final YesOrNo ageLimitYn, final YesOrNo authMeYn, final YesOrNo parentAuthmeYn, final YesOrNo passwordResetYn, final YesOrNo isManagerPasswordReset, final YesOrNo requirePasswordChangeYn, final YesOrNo requireAgreeTermsYn, final UserStatus userStatus, final YesOrNo cbAdminYn) {
			this.uuid=uuid;
			this.userName=userName;
			this.userId=userId;
			this.userLevel=userLevel;
			this.ageLimitYn=ageLimitYn;
			this.authMeYn=authMeYn;
			this.parentAuthmeYn=parentAuthmeYn;
			this.passwordResetYn=passwordResetYn;
			this.isManagerPasswordReset=isManagerPasswordReset;
			this.requirePasswordChangeYn=requirePasswordChangeYn;
			this.requireAgreeTermsYn=requireAgreeTermsYn;
			this.userStatus=userStatus;
			this.cbAdminYn=cbAdminYn;
		}
		
		/**
		 * @param libraryKey for building {@link LoginUser}
		 * @return this builder
		 */
		public Builder libraryKey(final Long libraryKey) {
			this.libraryKey = libraryKey;
			return this;
		}

		/**
		 * @param regionKey for building {@link LoginUser}
		 * @return this builder
		 */
		public Builder regionKey(final Long regionKey) {
			this.regionKey = regionKey;
			return this;
		}

		/**
		 * @param postTypeCode for building {@link LoginUser}
		 * @return this builder
		 */
		public Builder postTypeCode(final String postTypeCode) {
			this.postTypeCode = postTypeCode;
			return this;
		}

		/**
		 * @param postServiceStatusCode for building {@link LoginUser}
		 * @return this builder
		 */
		public Builder postServiceStatusCode(final String postServiceStatusCode) {
			this.postServiceStatusCode = postServiceStatusCode;
			return this;
		}

		/**
		 * complete the {@link LoginUser} object
		 * @return a {@link LoginUser} object with the properties given to the {@link LoginUser.Builder}
		 */
		public LoginUser build() {
			// Copies the builder's current values; later builder calls do not affect an already
			// built user.
			return new LoginUser(this);
		}

	}
}
