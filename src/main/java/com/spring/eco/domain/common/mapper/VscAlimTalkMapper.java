/*
 * MyBatis mapper with a single statement that takes a TalkDto parameter and returns an int.
 */
package com.spring.eco.domain.common.mapper;

import com.spring.eco.global.infra.sms.talk.model.TalkDto;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface VscAlimTalkMapper {

    int sendAlimTalk(TalkDto talkDto);
}
