package com.spring.eco.domain.user.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.MybatisString;
import com.spring.eco.domain.user.model.user.SnsDto;
import com.spring.eco.domain.user.model.user.SnsVo;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserSimpleVo;
import com.spring.eco.domain.user.model.user.UserVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UserMapper {

    /**
     * Single-row select. If the query matches more than one row, MyBatis throws rather than
     * picking one, and the same holds for every UserVo or MybatisString method here.
     */
    UserVo getUserByUserKeyForLogin(BaseDto<UserDto> params);

    /**
     * ID(MCASH아이디)를 통한 회원 상세 정보 조회
     */
    UserVo getUserInfoByUserId(BaseDto<UserDto> params);

    /**
     * 이메일을 통한 회원 상세 정보 조회
     */
    UserVo getUserInfoByEmail(BaseDto<UserDto> params);

    /**
     * 핸드폰 번호를 통한 회원 상세 정보 조회
     */
    UserVo getUserInfoByPhoneNum(BaseDto<UserDto> params);

    /**
     * key를 통한 회원 상세 정보 조회
     */
    UserVo getUserInfoByKey(BaseDto<UserDto> params);

    /**
     * 비밀번호 인증용 회원정보를 조회한다. (acctId, userId 조회목적)
     *
     * @param params request
     * @return UserVo
     */
    UserVo getPrivateUserInfoByKey(BaseDto<UserDto> params);

    /**
     * key를 통한 간단한 회원 정보 조회
     *
     * @return UserSimpleVo
     */
    UserSimpleVo getSimpleUserInfoByKey(BaseDto<Long> params);

    /**
     * ID(MCASH아이디)를 통해 회원 정보 간단하게 조회
     *
     * @return UserVo
     */
    UserVo getUserSimpleInfoById(BaseDto<UserDto> params);

    /**
     * 신규 회원 생성
     *
     * @param params response
     * @return int
     */
    int createUser(BaseDto<UserDto> params);

    /**
     * 실명조회 결과 회원삭제의 경우 IS_REGION_DELETE 필드 업데이트
     *
     * @param params response
     * @return int
     */
    int updateUserRegionDelete(BaseDto<UserDto> params);

    /**
     * 신규배송지 회원 생성
     *
     * @param params response
     * @return int
     */
    int createDeliveryUser(BaseDto<UserDto> params);

    /**
     * A list return tolerates several users matching the same CiDi values. An empty list means no
     * match, never null, whereas findUserByCiDi fails when more than one row comes back.
     */
    List<MybatisString> findUserListByCiDi(BaseDto<UserDto> params);

    //실명조회 본인인증 과정에서 사용 , UserVo 하나의 column만 세팅됨
    UserVo findUserByCiDi(BaseDto<UserDto> params);

    /**
     * 비밀번호 업데이트
     *
     * @param params request
     * @return int
     */
    int updateUserPw(BaseDto<UserDto> params);

    int updateUserTempPw(BaseDto<UserDto> params);

    UserVo getUserInfoByPhoneNumAndAge(BaseDto<UserDto> userDto);

    /**
     * 회원정보 변경 - 회원 정보 리턴
     *
     * @param params BaseDto<UserDto>
     * @return UserVo
     */
    UserVo findPrivateUserByUserKey(BaseDto<UserDto> params);

    /**
     * The primitive int return means the query must always yield a value. MyBatis throws a
     * BindingException instead of mapping a missing row to 0.
     */
    int findExistSnsLink(BaseDto<SnsDto> params);

    /**
     * The Long return lets a missing row come back as null. Callers must null-check before
     * unboxing.
     */
    Long getUserInfoBySns(BaseDto<SnsDto> params);

    int linkSns(BaseDto<SnsDto> params);

    /**
     * 최종 로그인 일자 업데이트
     *
     * @param params BaseDto<UserDto>
     * @return int
     */
    int updateLastLoginDate(BaseDto<UserDto> params);

    /**
     * user 테이블에 MDATE 업데이트
     *
     * @param params BaseDto<UserDto>
     */
    void updateUserModifyDate(BaseDto<UserDto> params);

    /**
     * Returns the affected row count, so zero means no link row matched the given values.
     */
    int unLinkSns(BaseDto<SnsDto> params);

    /**
     * Returns an empty list, not null, when no links exist.
     */
    List<SnsVo> findUserLinkedSns(BaseDto<UserDto> params);

    /**
     * 연령, 본인인증 여부 업데이트
     */
    int updateUserAuthMe(BaseDto<UserDto> params);

    /**
     * 회원 생년월일 조회
     */
    MybatisString getUserBirth(BaseDto<UserDto> params);

    /**
     * 회원 핸드폰번호 업데이트
     */
    int updateUserPhoneNum(BaseDto<UserDto> params);

    /**
     * 회원 약관 업데이트
     */
    int updateUserAgree(BaseDto<UserDto> params);

    /**
     * 회원 생년월일 업데이트
     *
     * @param params BaseDto<UserDto>
     * @return int
     */
    int updateUserBirth(BaseDto<UserDto> params);

    /**
     * 회원정보 변경 - 이메일 가져오기
     *
     * @param params BaseDto<UserDto>
     * @return MybatisString
     */
    MybatisString getUserEmail(BaseDto<UserDto> params);

    /**
     * 회원정보 변경 - 우편 번호로 지역 키 가져오기
     *
     * @param params BaseDto<String>
     * @return Long
     */
    Long getRegionKeyByZipCode3(BaseDto<String> params);

    /**
     * 회원 정보 업데이트
     *
     * @param params BaseDto<UserDto>
     * @return int
     */
    int updateUserInfo(BaseDto<UserDto> params);

    int existPostUser(BaseDto<UserDto> user);

    int updatePostUser(BaseDto<UserDto> user);

    int deleteLongTimeUnusedUser(BaseDto<UserDto> userDto);

    /**
     * withdrawUser, withdrawDeliveryUser and withdrawSnsLink are separate statements. The rows
     * they touch only change together if the caller runs all three in one transaction.
     */
    int withdrawUser(BaseDto<UserDto> users);

    int withdrawDeliveryUser(BaseDto<UserDto> users);

    int withdrawSnsLink(BaseDto<UserDto> users);

    int updateAutoLoginToken(BaseDto<UserDto> userDto);

    Long findUserKeyByAutoLoginToken(String autoLoginToken);

    Long countUserByUserKey(BaseDto<Long> userDto);

    Long findNewUserKeyByCbUserKey(@Param("cbUserKey") long userKey);
}
