/*
 * Decrypts a cipher text by passing it through PetraMapper as a database query and unwrapping the
 * single string result.
 */
package com.spring.eco.domain.common.service;

import com.spring.eco.domain.common.mapper.PetraMapper;
import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.MybatisString;

import java.util.Optional;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

import static lombok.AccessLevel.PRIVATE;

@Service
@FieldDefaults(level = PRIVATE, makeFinal = true)
@RequiredArgsConstructor
@Slf4j
public class PetraService {
    PetraMapper petraMapper;

    public String getDecrypt(@NonNull String cipherText) {
        BaseDto<String> params = new BaseDto<>();
        params.setData(cipherText);

        MybatisString mybatisString = petraMapper.getDecrypt(params);

        // A null mapper result and a null value both give null, so callers must handle null rather
        // than expect an empty string.
        return Optional.ofNullable(mybatisString)
                .map(MybatisString::getValue)
                .orElse(null);
    }
}
