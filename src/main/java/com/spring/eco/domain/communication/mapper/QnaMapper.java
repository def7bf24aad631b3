package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.common.ServicePageCategoryVo;
import com.spring.eco.domain.communication.model.qna.QnaDto;
import com.spring.eco.domain.communication.model.qna.QnaListVo;
import com.spring.eco.domain.communication.model.qna.QnaUserVo;
import com.spring.eco.domain.communication.model.qna.QnaVo;
import com.spring.eco.global.utils.file.FileDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * Q&A board SQL (mapper/communication/QnaMapper.xml). The is* checks answer 0 or 1. registBoard
 * writes the new key back to data.boardKey and keeps it for getCurrentKey and uploadFileList on
 * the same connection (the service's transaction).
 */
@Mapper
public interface QnaMapper {

    List<ServicePageCategoryVo> getSpCategory();

    int getQnaListTotalCount(BaseDto<QnaDto> param);

    List<QnaListVo> getQnaList(BaseDto<QnaDto> param);

    int validateBoardKey(BaseDto<QnaDto> param);

    int isMeCheck(BaseDto<QnaDto> param);

    int isExistAnswer(BaseDto<QnaDto> param);

    QnaVo isSecretYn(BaseDto<QnaDto> param);

    QnaVo getQnaDetail(BaseDto<QnaDto> param);

    QnaUserVo getCbUserName(BaseDto<QnaDto> param);

    int isExistUploadFile(BaseDto<QnaDto> param);

    int isExistFile(BaseDto<QnaDto> param);

    List<BoardFileVo> getQnaFileList(BaseDto<QnaDto> param);

    int updateReadYn(BaseDto<QnaDto> param);

    int addQnaViewCount(BaseDto<QnaDto> param);

    int registBoard(BaseDto<QnaDto> param);

    /**
     * Files of the board row registBoard inserted last on this connection.
     */
    int uploadFileList(BaseDto<FileDto> param);

    int getCurrentKey();

    Long recentInsertBoardFileKey();

    int updateFileYn(BaseDto<QnaDto> param);

    int registQuestion(BaseDto<QnaDto> param);

    int updateBoard(BaseDto<QnaDto> param);

    int updateQuestion(BaseDto<QnaDto> param);

    List<String> getOriginFileKeyList(BaseDto<QnaDto> param);

    int deleteOriginFileList(BaseDto<QnaDto> param);

    int deleteFileList(BaseDto<QnaDto> param);

    /**
     * Inserts fileData as a file of data.boardKey.
     */
    int updateFileList(BaseDto<QnaDto> param);

    int deleteBoard(BaseDto<QnaDto> param);
}
