/*
 * Generic parameter wrapper for the MyBatis mappers, carrying a typed payload with optional
 * pagination, user key and file data; Lombok supplies accessors, equals, a builder and both
 * constructors.
 */
package com.spring.eco.domain.common.model;

import com.spring.eco.global.utils.file.FileDto;

import javax.servlet.http.HttpSession;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BaseDto<T> {
    private T data;
    private Pagination pagination;
    private long userKey;
    private FileDto fileData;

    //원웨이 메세지
    public int getOneWayNum(){
        return 104;
    }

    public int getTwoWayNum(){
        return 201;
    }

    // TODO : HttpSession 을 BaseDto 로 접근하는게 맞나..?
    public HttpSession getSession() {
        // currentRequestAttributes throws IllegalStateException when no request is bound to the
        // thread, so this works only inside a web request, and getSession creates a session if
        // none exists.
        ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        return attr.getRequest().getSession();
    }
}
