/*
 * MyBatis mapper for notices: a total count and a list share one parameter type. A detail row, its
 * attached file rows and a view-count update share a second type, so one detail parameter object
 * can serve all three calls.
 */
package com.spring.eco.domain.gglib.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.model.representlib.dto.RepresentLibDetailResponse;
import com.spring.eco.domain.gglib.model.representlib.dto.RepresentLibResponse;
import com.spring.eco.domain.gglib.model.representlib.entity.RepresentLibDetailEntity;
import com.spring.eco.domain.gglib.model.representlib.entity.RepresentLibEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RepresentLibMapper {

    /* 대표도서관 공지사항 리스트 총 개수 */
    public int getRepresentLibNoticeTotalCount(BaseDto<RepresentLibResponse> dto);

    /* 대표도서관 공지사항 리스트 */
    public List<RepresentLibEntity> getRepresentLibNoticeList(BaseDto<RepresentLibResponse> dto);

    public  RepresentLibDetailEntity  getRepresentLibNoticeDetail(BaseDto<RepresentLibDetailResponse> dto);

    public List<RepresentLibDetailEntity> getFileDetail(BaseDto<RepresentLibDetailResponse> dto);

    /**
     * The void return makes MyBatis discard the affected-row count, so a key that matches no row
     * produces no error or signal.
     */
    public void updateRepresentLibNoticeViewCount(BaseDto<RepresentLibDetailResponse> dto);

}
