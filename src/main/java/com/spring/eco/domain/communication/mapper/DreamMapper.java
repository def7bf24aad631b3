package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.dream.request.DeleteDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.DeleteReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.ModifyDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.ModifyReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.RegDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.RegReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.SearchReqDto;
import com.spring.eco.domain.communication.model.dream.response.DetailRespDto;
import com.spring.eco.domain.communication.model.dream.response.ReplyRespDto;
import com.spring.eco.domain.communication.model.dream.response.SearchRespDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * Dream box SQL (mapper/communication/DreamMapper.xml). userKey is the logged-in user's key (0
 * when anonymous); the check* counts are 0 when the post or reply is not the user's.
 */
@Mapper
public interface DreamMapper {

    int getDreamBoardListCnt(BaseDto<SearchReqDto> param);

    List<SearchRespDto> getDreamBoardList(BaseDto<SearchReqDto> param);

    /**
     * Writes the new board key back to data.boardKey.
     */
    int registBoard(BaseDto<RegDreamReqDto> param);

    int registDreamBoard(BaseDto<RegDreamReqDto> param);

    /**
     * data.boardKey is the user's own post (data is a request DTO or a map holding boardKey).
     */
    int checkMyDreamBoard(BaseDto<?> param);

    /**
     * data.dreamReplyKey is a reply of data.boardKey, the user's own post.
     */
    int checkMyDreamReply(BaseDto<?> param);

    int registDreamBoardReply(BaseDto<RegReplyReqDto> param);

    int editDreamBoardReply(BaseDto<ModifyReplyReqDto> param);

    int deleteDreamBoardReply(BaseDto<DeleteReplyReqDto> param);

    int increaseDreamBoardView(BaseDto<Long> param);

    DetailRespDto detailDreamBoard(BaseDto<Long> param);

    List<ReplyRespDto> getDreamReplyList(BaseDto<Long> param);

    int modifyDreamBoard(BaseDto<ModifyDreamReqDto> param);

    int deleteDreamBoard(BaseDto<DeleteDreamReqDto> param);
}
