/*
 * Turns an encrypted identity-verification result from one of two providers into a UserDto.
 * toUserDto picks the KMC or INICIS parser from the given AuthCorpType. Each parser decrypts and
 * deserializes the payload through its provider utility, then copies the fields it has onto a new
 * UserDto. toUserDto turns the decryption exceptions and any IllegalArgumentException from either
 * path into one CustomAesException that records which kind failed. JsonProcessingException passes
 * through unchanged, and the class keeps no state.
 */
package com.spring.eco.domain.user.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.domain.user.model.code.AuthMeType;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.global.infra.authme.inicis.client.InicisUserResultVo;
import com.spring.eco.global.infra.authme.inicis.model.DirectAgency;
import com.spring.eco.global.infra.authme.inicis.util.InicisUtil;
import com.spring.eco.global.infra.authme.kmc.model.KmcVo;
import com.spring.eco.global.infra.authme.kmc.utils.KmcUtil;
import com.spring.eco.global.utils.encryption.aes.CustomAesException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lombok.NonNull;

public class AuthDataParsingUtil {
    public static UserDto toUserDto(String resultData, @NonNull
    AuthMeType.AuthCorpType authCorpType) throws CustomAesException, JsonProcessingException {
        UserDto userDto = null;
        // Stays null unless a catch runs, so the check after the try works as the failure flag and
        // the method throws at most once.
        CustomAesException.ExceptionType exceptionType = null;
        String exceptionMessage = null;
        Throwable exceptionCause = null;

        try {
            if (authCorpType == AuthMeType.AuthCorpType.KMC) {
                userDto = toUserOfKmc(resultData);
            }
            else if (authCorpType == AuthMeType.AuthCorpType.INICIS) {
                userDto = toUserOfInicis(resultData);
            }
            else {
                // Any constant other than KMC or INICIS ends here; the catch below turns this into
                // a CustomAesException of type IllegalArgumentException.
                throw new IllegalArgumentException("인증사 코드가 잘못되었습니다.");
            }
        }

        catch (InvalidAlgorithmParameterException e) {
            // Each catch maps the decryption failure to the ExceptionType of the same name and
            // keeps only the caught exception's message and getCause().
            exceptionType = CustomAesException.ExceptionType.InvalidAlgorithmParameterException;
            exceptionMessage = e.getMessage();
            exceptionCause = e.getCause();
        }
        catch (NoSuchPaddingException e) {
            exceptionType = CustomAesException.ExceptionType.NoSuchPaddingException;
            exceptionMessage = e.getMessage();
            exceptionCause = e.getCause();
        }
        catch (IllegalBlockSizeException e) {
            exceptionType = CustomAesException.ExceptionType.IllegalBlockSizeException;
            exceptionMessage = e.getMessage();
            exceptionCause = e.getCause();
        }
        catch (NoSuchAlgorithmException e) {
            exceptionType = CustomAesException.ExceptionType.NoSuchAlgorithmException;
            exceptionMessage = e.getMessage();
            exceptionCause = e.getCause();
        }
        catch (BadPaddingException e) {
            exceptionType = CustomAesException.ExceptionType.BadPaddingException;
            exceptionMessage = e.getMessage();
            exceptionCause = e.getCause();
        }
        catch (InvalidKeyException e) {
            exceptionType = CustomAesException.ExceptionType.InvalidKeyException;
            exceptionMessage = e.getMessage();
            exceptionCause = e.getCause();
        }
        // 이넘 잘못된 경우
        catch (IllegalArgumentException e) {
            // Also catches the IllegalArgumentException that toUserOfInicis throws for an unknown
            // provider code or auth method, so callers see those as CustomAesException too.
            exceptionType = CustomAesException.ExceptionType.IllegalArgumentException;
            exceptionMessage = e.getMessage();
            exceptionCause = e.getCause();
        }

        // Throwing after the catches gives one construction point for the wrapped exception; in
        // this case userDto is still null and is never returned.
        if (exceptionType != null) {
            throw new CustomAesException(exceptionType, exceptionMessage, exceptionCause);
        }

        // Reached only when the chosen parser finished without an exception.
        return userDto;
    }

    /**
     * KMC 인증 결과를 사용자 DTO 객체로 반환하는 함수
     *
     * @param resultData            KMC 인증결과
     * @return                      사용자 DTO
     *
     * @throws JsonProcessingException  JSON 변환 작업에서 발생하는 예외처리
     *
     * @throws InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException
     *                                  AES 복호화 과정에서 발생하는 예외
     *
     */
    public static UserDto toUserOfKmc(String resultData) throws InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException, JsonProcessingException {
        // KmcUtil decrypts resultData and maps the JSON into KmcVo; its checked exceptions go to
        // the caller, and toUserDto catches them.
        final KmcVo response = KmcUtil.toDecryptJson(resultData);

        String ci = response.getCi();          // ci 값
        String phoneNo = response.getPhoneNo();      // 휴대폰 번호
        String birthDay = response.getBirthDay();     // 생년월일
        String gender = response.getGender();        // 성별코드(남자=0, 여자=1)
        String name = response.getName();          // 이름
        String di = response.getDi();          // di 값

        UserDto user = new UserDto();

        // 성별코드 0, 1 -> M, W로 변환
        gender = gender.equals("0") ? "M" : "W";

        // By this point gender is "M" only for the code "0"; any other code, not just "1", is
        // stored as "W".
        user.setCbAuthCi(ci);
        user.setCbAuthDi(di);
        user.setCbPhoneNum(phoneNo);
        user.setCbUserBirth(birthDay);
        user.setCbUserGender(gender);
        user.setCbUserName(name);
        // This path sets no auth method code (cbAuthMeType), while toUserOfInicis does.
        return user;
    }

    /**
     * Parses an INICIS result into a UserDto with CI, phone, birthday, name and an auth method
     * code, but this method sets no DI or gender. The provider device code must resolve to a
     * DirectAgency and then to an AuthMeType. If either step fails it throws
     * IllegalArgumentException, which toUserDto wraps.
     */
    public static UserDto toUserOfInicis(String resultData) throws InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException, JsonProcessingException {
        // 암호화된 인증 결과 JSON 데이터를, 바로 이니시스 사용자 결과 VO로 변경
        final InicisUserResultVo response = InicisUtil.toDecryptJsonStr(resultData);

        // 이니시스 사용자 결과 VO에서 사용자 정보 추출
        String ci = response.getUserCi();
        String phoneNo = response.getUserPhone();
        String userBirthday = response.getUserBirthday();
        String userName = response.getUserName();

        // 사용자 DTO 값 설정
        UserDto user = new UserDto();
        user.setCbAuthCi(ci);
        user.setCbPhoneNum(phoneNo);
        user.setCbUserBirth(userBirthday);
        user.setCbUserName(userName);

        // 인증 방식을 찾아서 설정
        String providerDevCd = response.getProviderDevCd();
        // find returns null for a code it does not recognise, and the check below relies on that.
        DirectAgency directAgency = DirectAgency.find(providerDevCd);
        if (directAgency == null) {
            throw new IllegalArgumentException("인증사 코드가 잘못되었습니다.");
        }

        // Maps the agency to an AuthMeType; the DTO stores that type's code, not the enum.
        AuthMeType authMeType = AuthMeType.of(directAgency);
        if (authMeType == null) {
            throw new IllegalArgumentException("인증방법이 잘못되었습니다.");
        }

        user.setCbAuthMeType(authMeType.getCode());
        return user;
    }
}
