/*
 * Turns an encrypted KMC certification reply into a KmcResponse and moves its fields into and out
 * of an AES-encrypted JSON string. decryptKmcResult decrypts the raw reply, splits off the
 * encrypted parameters and their HMAC, and returns both together with the HMAC check.
 * getKmcCertificationResult decrypts a parameter string into eighteen slash-separated fields and
 * builds the response from them. toEncryptJson and toDecryptJson reverse each other through KmcVo
 * and share one fixed key.
 */
package com.spring.eco.global.infra.authme.kmc.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.infra.authme.kmc.encrypt.KmcEncrypt;
import com.spring.eco.global.infra.authme.kmc.model.KmcResponse;
import com.spring.eco.global.infra.authme.kmc.model.KmcVo;
import com.spring.eco.global.utils.encryption.aes.AesEncryptUtil;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class KmcUtil {
	
	/**
	 * toEncryptJson and toDecryptJson both use this one key, so an output of toEncryptJson
	 * round-trips through toDecryptJson.
	 */
	private static final String USER_ENCRYPT_KEY = "USER_ENCRYPT_KEY_PLACEHOLDER";

	/**
	 * Removes the four hyphens from a random UUID, which turns 36 characters into 32 lowercase hex
	 * characters, and keeps the first 16. In a version 4 UUID the 13th of these is always the
	 * digit 4, so 60 of the 64 bits are random.
	 */
	public static String createRequestSuffixNum() {
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		uuid = uuid.substring(0,16);
		return uuid;
	}

	public static KmcEncrypt.KmcDescryptResult decryptKmcResult(@NonNull String rec_cert) {
		KmcEncrypt kmcEncrypt = new KmcEncrypt();
		KmcEncrypt.KmcDescryptResult firstResult = kmcEncrypt.decrypt(rec_cert, "");
		// first two '/'-separated fields: encrypted parameters and their HMAC
		int idx1 = firstResult.getResultData().indexOf("/");
		// With no '/' in the data, idx1 is -1 and the first substring throws
		// StringIndexOutOfBoundsException. With exactly one '/', idx2 is -1 and the HMAC substring
		// throws the same exception.
		int idx2 = firstResult.getResultData().indexOf("/", idx1+1);
		String encPara = firstResult.getResultData().substring(0, idx1);
		String originalHMac = firstResult.getResultData().substring(idx1+1,idx2);
		KmcEncrypt.ValidStatus isValid = kmcEncrypt.isValidHmac(encPara, originalHMac);
		return new KmcEncrypt.KmcDescryptResult(encPara, originalHMac, isValid);
	}

	public static KmcResponse getKmcCertificationResult(@NonNull String encParam) {
		KmcEncrypt kmcEncrypt = new KmcEncrypt();
		String decTrCert = kmcEncrypt.decryptString(encParam);
		
		if(EcoStringUtil.isEmpty(decTrCert)) throw new NullPointerException("decTrCert is null");
		
		if(!decTrCert.contains("/")) {
			throw new IllegalArgumentException("decTrCert is not valid");
		}
		
		// split drops trailing empty strings, so empty final fields make the array shorter. Any
		// input with fewer than 18 parts throws ArrayIndexOutOfBoundsException: for example, 'a/b'
		// has length 2 and fails at index 2. Parts after index 17 are ignored.
		String[] decTrCertArr = decTrCert.split("/");

		String certNum 	 = decTrCertArr[0];
		String requestDate = decTrCertArr[1];
		String ci 			= decTrCertArr[2];
		String phoneNo 	= decTrCertArr[3];
		String phoneCorp 	= decTrCertArr[4];
		String birthDay 	= decTrCertArr[5];
		String gender 		= decTrCertArr[6];
		String nation 		= decTrCertArr[7];
		String name 		= decTrCertArr[8];
		String result 		= decTrCertArr[9];
		String certMet 	= decTrCertArr[10];
		String ip 			= decTrCertArr[11];
		String reserve1 	= decTrCertArr[12];
		String reserve2 	= decTrCertArr[13];
		String reserve3 	= decTrCertArr[14];
		String reserve4 	= decTrCertArr[15];
		String plusInfo 	= decTrCertArr[16];
		String di 			= decTrCertArr[17];
		// ci and di are still encrypted inside the already decrypted string, so each one gets its
		// own decryptString pass before the build.
		ci 	= kmcEncrypt.decryptString(ci);
		di 	= kmcEncrypt.decryptString(di);
		
		return new KmcResponse.Builder(encParam)
		.certNum(certNum)
		.requestDate(requestDate)
		.ci(ci)
		.phoneNo(phoneNo)
		.phoneCorp(phoneCorp)
		.birthDay(birthDay)
		.gender(gender)
		.nation(nation)
		.name(name)
		.result(result)
		.certMet(certMet)
		.ip(ip)
		.reserve1(reserve1)
		.reserve2(reserve2)
		.reserve3(reserve3)
		.reserve4(reserve4)
		.plusInfo(plusInfo)
		.di(di)
		.build();
		
	}


	/**
	 * Logs the error and returns null when Jackson cannot serialize. Passing that null to
	 * toDecryptJson makes its Lombok check throw NullPointerException.
	 */
	public static String toEncryptJson(@NonNull KmcResponse kmcResponse) throws InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException {
		
		KmcVo kmcVo = KmcVo.of(kmcResponse);

		ObjectMapper mapper = new ObjectMapper();
		String jsonStr;
		try {
			jsonStr = mapper.writeValueAsString(kmcVo);
		} catch (JsonProcessingException e) {
			log.error("JsonProcessingException ", e);
			return null;
		}
		
		return  AesEncryptUtil.encrypt(jsonStr, USER_ENCRYPT_KEY);
		
	}

	/**
	 * With default ObjectMapper settings, readValue throws on any JSON property that KmcVo has no
	 * setter for.
	 */
	public static KmcVo toDecryptJson(@NonNull String encryptJsonStr) throws InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException, JsonProcessingException {
		
		ObjectMapper mapper = new ObjectMapper();
		
		String jsonStr = AesEncryptUtil.decrypt(encryptJsonStr, USER_ENCRYPT_KEY);
		
		return mapper.readValue(jsonStr, KmcVo.class);
	}
}
