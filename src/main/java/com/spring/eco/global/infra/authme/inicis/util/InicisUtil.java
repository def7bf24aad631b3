/*
 * Prepares Inicis identity-verification lookups and re-protects their results. createMtxId makes a
 * transaction id, and createInicisRequestParam builds the JSON POST request that asks for a result
 * by mid and txId. decryptResult turns the returned user fields into plaintext using a
 * caller-supplied token. encryptResult then serializes the result to JSON and AES-encrypts it with
 * one class-level key, and toDecryptJsonStr reverses that step. toEncryptJsonStr runs
 * decryptResult and then encryptResult.
 */
package com.spring.eco.global.infra.authme.inicis.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.infra.authme.inicis.client.InicisUserResultVo;
import com.spring.eco.global.infra.authme.inicis.encrypt.InicisEncrypt;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.utils.encryption.aes.AesEncryptUtil;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

public class InicisUtil {
    private static final Logger log = LoggerFactory.getLogger(InicisUtil.class);

    /**
     * The same key is used by encryptResult and toDecryptJsonStr, so a string produced under one
     * key value decrypts only with that same value; changing it makes strings already issued
     * unreadable.
     */
    private static final String USER_ENCRYPT_KEY = "YOUR_USER_ENCRYPT_KEY";

    /**
     * mTxId 생성 호출
     * @return 생성된 mTxId 값
     */
    public static String createMtxId() {
        // A random UUID prints as 36 characters including four hyphens, so removing the hyphens
        // leaves 32 hex digits.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        // Only the first 18 of those 32 hex digits are kept, so every generated id is exactly 18
        // characters long.
        uuid = uuid.substring(0, 18);

        return uuid;
    }

    /**
     * 이니시스 본인인증 결과값 조회 요청용 params 생성
     */
    public static HttpRequestParam createInicisRequestParam(String mid, String txId, String authRequestUrl) {
        // mid and txId are the only two keys, and requestJson(true) sends them as a JSON body
        // rather than form fields.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("mid", mid);
        paramMap.put("txId", txId);

        return new HttpRequestParam.Builder(authRequestUrl, HttpMethod.POST)
                .requestJson(true)
                .params(paramMap)
                .build();
    }

    /**
     * inicis 본인인증 정보 조회 결과값 복호화
     * */
    public static InicisUserResultVo decryptResult(InicisUserResultVo plainParam, String token) {
        // Results go into a new object, so plainParam keeps its encrypted values after this call.
        InicisUserResultVo result = new InicisUserResultVo();

        // The status and identifier fields are copied unchanged; only the five user fields below
        // are passed through decryption.
        result.setResultCode(plainParam.getResultCode());
        result.setResultMsg(plainParam.getResultMsg());
        result.setTxId(plainParam.getTxId());
        result.setmTxId(plainParam.getmTxId());

        result.setSvcCd(plainParam.getSvcCd());
        result.setProviderDevCd(plainParam.getProviderDevCd());

        // Each field is decrypted with the caller's token only when it is non-empty, and an empty
        // value becomes "" without calling seedDecrypt; getBytes() uses the platform default
        // charset.
        String uName = EcoStringUtil.isEmpty(plainParam.getUserName()) ? "" : InicisEncrypt.seedDecrypt(plainParam.getUserName().getBytes(), token);
        String uPhone = EcoStringUtil.isEmpty(plainParam.getUserPhone()) ? "" : InicisEncrypt.seedDecrypt(plainParam.getUserPhone().getBytes(), token);
        String uBirthday = EcoStringUtil.isEmpty(plainParam.getUserBirthday()) ? "" : InicisEncrypt.seedDecrypt(plainParam.getUserBirthday().getBytes(), token);
        String uCi = EcoStringUtil.isEmpty(plainParam.getUserCi()) ? "" : InicisEncrypt.seedDecrypt(plainParam.getUserCi().getBytes(), token);
        String signedData = EcoStringUtil.isEmpty(plainParam.getSignedData()) ? "" : InicisEncrypt.seedDecrypt(plainParam.getSignedData().getBytes(), token);

        result.setUserName(uName);
        result.setUserPhone(uPhone);
        result.setUserBirthday(uBirthday);
        result.setUserCi(uCi);
        result.setSignedData(signedData);

        return result;
    }

    /**
     * 이니시스 본인인증 결과값을 암호화
     * */
    public static String encryptResult(InicisUserResultVo decryptResult) throws InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException {

        String txId = decryptResult.getTxId();
        String mTxId = decryptResult.getmTxId();
        String svcCd = decryptResult.getSvcCd();
        String providerDevCd = decryptResult.getProviderDevCd();
        String userName = decryptResult.getUserName();
        String userPhone = decryptResult.getUserPhone();
        String userBirthday =decryptResult.getUserBirthday();
        String userCi = decryptResult.getUserCi();
        String signedData = decryptResult.getSignedData();

        // The map holds nine keys and leaves out resultCode and resultMsg, so these two fields do
        // not come back through toDecryptJsonStr.
        ObjectMapper mapper = new ObjectMapper();
        Map<String, String> map = new HashMap<>();

        map.put("txId", txId);
        map.put("mTxId", mTxId);
        map.put("svcCd", svcCd);
        map.put("providerDevCd", providerDevCd);
        map.put("userName", userName);
        map.put("userPhone", userPhone);
        map.put("userBirthday", userBirthday);
        map.put("userCi", userCi);
        map.put("signedData", signedData);
        String jsonStr = "";
        try {
            jsonStr = mapper.writeValueAsString(map);
        } catch (JsonProcessingException e) {
            // A serialization failure is logged and turned into a null return rather than an
            // exception, so callers, including toEncryptJsonStr, must check for null.
            log.error("JsonProcessingException ", e);
            return null;
        }
        return AesEncryptUtil.encrypt(jsonStr, USER_ENCRYPT_KEY);
    }

    /**
     * 복호화된 이니시스 본인인증 결과값을 별도 암호화
     * */
    public static String toEncryptJsonStr(InicisUserResultVo plainParam, String token) throws InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException {

        // Token decryption has to run first, so that the AES layer wraps plaintext user fields
        // instead of Inicis ciphertext.
        InicisUserResultVo decryptResult = decryptResult(plainParam, token);
        return encryptResult(decryptResult);
    }

    /**
     * 이니시스 본인인증 결과값을 별도 암호화된 값 복호화
     * */
    public static InicisUserResultVo toDecryptJsonStr(String encryptJsonStr) throws InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException, JsonProcessingException {

        ObjectMapper mapper = new ObjectMapper();
        // Reverses encryptResult by AES-decrypting with the same class key and letting Jackson map
        // the JSON keys back onto InicisUserResultVo; unlike encryptResult, a JSON error here is
        // thrown to the caller rather than logged.
        String jsonStr = AesEncryptUtil.decrypt(encryptJsonStr, USER_ENCRYPT_KEY);

        return mapper.readValue(jsonStr, InicisUserResultVo.class);
    }
}
