/*
 * Turns exceptions thrown by controllers into RestErrorResponse objects, each wrapping an
 * HttpErrorResponse built with a status, a message and sometimes an error code, error map or field
 * errors. Spring picks the handler whose declared type is closest to the thrown exception, so
 * SQLRecoverableException and SQLTimeoutException reach their own methods ahead of the
 * SQLException handler, and anything with no closer match falls to the Exception handler. Two
 * @ModelAttribute methods also put the client IP and a fixed version string into the model. The
 * handlers share no state; each logs the exception and builds a fresh response.
 */
package com.spring.eco.global.error;

import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.error.exception.CustomIllegalArgumentException;
import com.spring.eco.global.error.exception.ImageNotFound;
import com.spring.eco.global.error.exception.SqlCRUDException;
import com.spring.eco.global.error.exception.UnauthorizedException;
import com.spring.eco.global.error.model.ErrorMessage;
import com.spring.eco.global.error.model.GeneralErrorCode;
import com.spring.eco.global.error.model.HttpErrorResponse;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.utils.spring.ServletRequestUtil;

import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.sql.SQLTimeoutException;

import javax.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;
import org.springframework.dao.RecoverableDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.util.NestedServletException;

@Slf4j
@ControllerAdvice // 1) 멀티 컨트롤러 2) AOP  3) 공통 기능으로서 예외를 처리한다. (이바깥에서발생되는 예외는 여기서 처리된다.)
public class GeneralExceptionHandler{
    /*
        예외처리 때 필요한 Model 정보

    */

    @ModelAttribute("cpp")
    public String addClientIp(HttpServletRequest request) {
        // The lookup is wrapped so that any Throwable, Errors included, is logged and replaced by
        // "unknown"; a failure reading the client address never stops the request.
        String cpAddress;
        try {
            cpAddress = ServletRequestUtil.getClientIP(request);
        } catch ( Throwable e) {
            log.warn("getClientIP error", e);
            cpAddress = "unknown";
        }
        return cpAddress;
    }

    /**
     * The version is a fixed string; the request argument is not read.
     */
    @ModelAttribute("version")
    public String addAppVersion(HttpServletRequest request) {
        return "v2";
    }


    // 일반적인 @Valid 검사 위반시 발생
    @ExceptionHandler(BindException.class )
    protected RestErrorResponse handleBindException(BindException exp) {
        // Binding failures of form or query parameters end as 400, with every field error from the
        // binding result next to the shared invalid-input message.
        log.error("handleBindException", exp );
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.BAD_REQUEST)
                .message(ErrorMessage.INVALID_INPUT_VALUE.getMessage())
                .errors(exp.getBindingResult().getFieldErrors())
                .build();

        return new RestErrorResponse(errorResponse);
    }

    @ExceptionHandler(IllegalArgumentException.class)
    protected RestErrorResponse handleIllegalArgumentException(IllegalArgumentException exp) {
        // Answers 400 with the exception's own message, so the text given by the throwing code
        // reaches the client unchanged.
        log.error("handleIllegalArgumentException", exp );
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.BAD_REQUEST)
                .message(exp.getMessage())
                .build();

        return new RestErrorResponse( errorResponse);
    }

    /*
        CustomIllegalArgumentException를 받는다.
            with errorMap
            -> [400 response] + message + errorMap
            without errorMap
            -> [400 response] + message
    */

    @ExceptionHandler(CustomIllegalArgumentException.class)
    protected RestErrorResponse handleCustomIllegalArgumentException(CustomIllegalArgumentException exp) {
        log.error("handleCustomIllegalArgumentException", exp );
        HttpErrorResponse errorResponse;

        // The error map goes into errorResult only when present; without it the response is the
        // same 400 with just the message.
        if(exp.getErrorMap() != null) {
            errorResponse = HttpErrorResponse.builder()
                    .httpStatus(HttpStatus.BAD_REQUEST)
                    .message(exp.getMessage())
                    .errorResult(exp.getErrorMap())
                    .build();
        }
        else {
            errorResponse = HttpErrorResponse.builder()
                    .httpStatus(HttpStatus.BAD_REQUEST)
                    .message(exp.getMessage())
                    .build();
        }

        return new RestErrorResponse( errorResponse);
    }


    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    protected RestErrorResponse handleHttpRequestMethodNotSupportedException(HttpRequestMethodNotSupportedException exp) {
        log.error("handleHttpRequestMethodNotSupportedException", exp );
        // Only the 405 status is passed on; no message or field errors are attached here.
        return new RestErrorResponse(HttpStatus.METHOD_NOT_ALLOWED);
    }

    @ExceptionHandler(MethodArgumentNotValidException.class)
    protected RestErrorResponse handleMethodArgumentNotValidException(MethodArgumentNotValidException exp) {
        // Raised when a @Valid request body fails validation; the response matches the
        // BindException one: 400, the shared invalid-input message and the field errors.
        log.error("handleMethodArgumentNotValidException", exp );
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.BAD_REQUEST)
                .message(ErrorMessage.INVALID_INPUT_VALUE.getMessage())
                .errors(exp.getBindingResult().getFieldErrors())
                .build();

        return new RestErrorResponse(errorResponse);
    }


    /**
     * 토큰 관련 문제로 인한 인증 예외처리(Eco Exception)
     * -> [401 response] + message + errorCode
     */
    @ExceptionHandler(UnauthorizedException.class)
    protected RestErrorResponse handleUnauthorizedException(UnauthorizedException exp) {
        log.error("handleUnauthorizedException", exp );
        // The no-argument exception carries no status: its own message goes out, without a code.
        LoginAuthorizeStatus status = exp.getTokenAuthorizeStatus();
        // When a status is present, for example from the single-argument constructor whose message
        // is only the generic text, the status's message replaces the exception message and its
        // code becomes the error code.
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.UNAUTHORIZED)
                .message(status == null ? exp.getMessage() : status.getMessage())
                .errorCode(status == null ? null : status.getCode())
                .build();

        return new RestErrorResponse(errorResponse);
    }

    /*
        BusinessException을 받는다.
            -> [409 response] + message
    */
    @ExceptionHandler(BusinessException.class)
    protected RestErrorResponse handleBusinessException(BusinessException exp) {
        log.error("handleBusinessException", exp );
        // A BusinessException built without a code has a null errorCode here; the code-taking
        // constructors store the trimmed code, or "UNKNOWN" for null.
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.CONFLICT)
                .message(exp.getMessage())
                .errorCode(exp.getErrorCode())
                .build();

        return new RestErrorResponse(errorResponse);
    }

    //ImageNotFound
    @ExceptionHandler( ImageNotFound.class )
    protected RestErrorResponse handleImageNotFoundException(ImageNotFound exp) {
        // The only handler that logs at warn level, and with the message alone, no stack trace;
        // the 404 body carries that same message.
        log.warn("Image Notfound {}", exp.getMessage() );
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.NOT_FOUND)
                .message( exp.getMessage())
                .build();
        return new RestErrorResponse(errorResponse);
    }

    /*
        404 응답을 위한 custom exception
    */
    @ExceptionHandler( Custom404Exception.class )
    protected RestErrorResponse handleCustom404Exception(Custom404Exception exp) {
        // Answers 404 with the exception's message; no code or field details are added.
        log.error("handleCustom404Exception", exp );
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.NOT_FOUND)
                .message(exp.getMessage())
                .build();
        return new RestErrorResponse(errorResponse);
    }



    //======================= 정형화된 에러 발생 메세지 ==========================//

    //파일을 찾을 수 없습니다. [404 Error]
    @ExceptionHandler(FileNotFoundException.class)
    protected RestErrorResponse handleFileNotFoundException(FileNotFoundException exp) {
        log.error("handleFileNotFoundException", exp );
        // The message is a fixed text, so the path or detail inside the FileNotFoundException is
        // logged but never sent to the client.
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.NOT_FOUND)
                .message("\ud30c\uc77c\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.")
                .build();
        return new RestErrorResponse(errorResponse);
    }


    @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
    protected RestErrorResponse handleHttpMediaTypeNotSupportedException(HttpMediaTypeNotSupportedException exp) {
        log.error("handleHttpMediaTypeNotSupportedException", exp );
        // A fixed message replaces the exception's own, which is logged above; the status is 415.
        String msg = "API\uc5d0 \ubcf4\ub0b4\ub294 Parameter\uc758 Content-Type\uc774 \uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.UNSUPPORTED_MEDIA_TYPE)
                .message(msg)
                .build();
        return new RestErrorResponse(errorResponse);
    }

    //Petra DB 관련 에러 대응
    @ExceptionHandler(SQLRecoverableException.class)
    protected RestErrorResponse handleSQLRecoverableException(SQLRecoverableException exp) {
        log.error("handleSQLRecoverableException", exp );
        log.error("There is a possibility that the Petra function is in error or decoding has failed. ");
        // Both recoverable-access handlers send 500 with error code CUSTOM and a fixed message;
        // only the bracketed suffix differs (SRE-PF01 here, SRE-PF02 below), so the client text
        // shows which handler ran.
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .errorCode( "CUSTOM")
                .httpStatus(HttpStatus.INTERNAL_SERVER_ERROR)
                .message("\ub370\uc774\ud130\ub97c \uc77d\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. [SRE-PF01]")
                .build();
        return new RestErrorResponse(errorResponse);
    }

    //Petra DB 관련 에러 대응
    @ExceptionHandler(RecoverableDataAccessException .class)
    protected RestErrorResponse handleRecoverableDataAccessException(RecoverableDataAccessException exp) {
        // RecoverableDataAccessException is Spring's translated data-access exception, not an
        // SQLException, so it needs this handler rather than falling into the SQLException one.
        log.error("handleRecoverableDataAccessException", exp );
        log.error("There is a possibility that the Petra function is in error or decoding has failed. ");
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .errorCode( "CUSTOM")
                .httpStatus(HttpStatus.INTERNAL_SERVER_ERROR)
                .message("\ub370\uc774\ud130\ub97c \uc77d\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. [SRE-PF02]")
                .build();
        return new RestErrorResponse(errorResponse);
    }


    @ExceptionHandler(SQLException .class)
    protected RestErrorResponse handleSQLException(SQLException exp) {
        log.error("handleSQLException", exp );
        // Catches SQLException and subclasses without a closer handler; the fixed message keeps
        // SQL details out of the response while the full exception is logged.
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .errorCode( "CUSTOM")
                .httpStatus(HttpStatus.INTERNAL_SERVER_ERROR)
                .message("\uc694\uccad \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.")
                .build();
        return new RestErrorResponse(errorResponse);
    }

    @ExceptionHandler(Exception.class)
    protected RestErrorResponse handleException(Exception exp) {
        log.error("handleException", exp );
        // Last-resort handler: any exception without a closer handler here ends as a 500 with the
        // shared internal-error message, whatever its own message says.
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.INTERNAL_SERVER_ERROR)
                .message(ErrorMessage.INTERNAL_SERVER_ERROR.getMessage() )
                .build();

        return new RestErrorResponse( errorResponse);
    }

    //SQL CRUD 에러 대응
    @ExceptionHandler(SqlCRUDException .class)
    protected RestErrorResponse handleSQLException(SqlCRUDException exp) {
        log.error("handleException", exp );
        // Unlike the SQLException handler, this one sends the exception's own message to the
        // client; the shared method name is only an overload, since Spring matches on the
        // annotation.
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.INTERNAL_SERVER_ERROR)
                .message(exp.getMessage())
                .build();

        return new RestErrorResponse( errorResponse);
    }

    // 원인 체인에서 UnsatisfiedLinkError / NoClassDefFoundError 를 찾아 메시지에 에러 코드를 붙인다.
    @ExceptionHandler(NestedServletException .class)
    protected RestErrorResponse handleException(NestedServletException exp) {

            // Errors such as UnsatisfiedLinkError arrive wrapped in NestedServletException, so the
            // walk below starts at the direct cause and follows getCause inward.
            log.error("NestedServletException", exp);

            String msg = "\uc694\uccad \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.";

            // Empty means no match; the first matching cause from the outside in sets the code and
            // ends the walk, so a NoClassDefFoundError wrapping an UnsatisfiedLinkError gives
            // UNR02.
            String errorCode = "";
            Throwable nestedThrowable = exp.getCause();

            while (nestedThrowable != null) {
                if (nestedThrowable instanceof UnsatisfiedLinkError) {
                    // 적합한 예외 타입 발견 시 처리
                    errorCode = "UNR01";
                    break; // 예외 처리 후 루프 종료
                }
                if (nestedThrowable instanceof NoClassDefFoundError) {
                    // 적합한 예외 타입 발견 시 처리
                    errorCode = "UNR02";
                    break; // 예외 처리 후 루프 종료
                }
                nestedThrowable = nestedThrowable.getCause();
            }


        // With a code, the message gets it in brackets, for example the base text plus " [UNR01]",
        // and the response carries error code CUSTOM; otherwise the plain message goes out with no
        // code.
        if(!errorCode.isEmpty()){
           msg += " ["+errorCode+"]";
            //errorResponse 만들기
            HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                    .errorCode( "CUSTOM")
                    .httpStatus(HttpStatus.INTERNAL_SERVER_ERROR)
                    .message(msg)
                    .build();
            return new RestErrorResponse(errorResponse);
        }
        //errorResponse 만들기
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.INTERNAL_SERVER_ERROR)
                .message( msg)
                .build();

        return new RestErrorResponse( errorResponse);
    }

    @ExceptionHandler( SQLTimeoutException.class)
    protected RestErrorResponse handleSQLTimeoutException(SQLTimeoutException exp) {
        log.error("handleException", exp);
        // The message comes from the SQL_TIMEOUT entry's combined client message, not from the
        // exception, and only the message is set on the response.
        GeneralErrorCode errorCode = GeneralErrorCode.SQL_TIMEOUT;
        HttpErrorResponse errorResponse = HttpErrorResponse.builder()
                .httpStatus(HttpStatus.INTERNAL_SERVER_ERROR)
                .message(errorCode.getCombinedClientMessage())
                .build();

        return new RestErrorResponse( errorResponse);
    }

}
