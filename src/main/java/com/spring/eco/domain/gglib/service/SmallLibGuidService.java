/*
 * Serves the small-library guide through SmallLibGuidMapper. It offers a paged list built from a
 * count query and a page query, a detail lookup that first increments the view count, and a file
 * list.
 */
package com.spring.eco.domain.gglib.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.mapper.SmallLibGuidMapper;
import com.spring.eco.domain.gglib.model.smalllib.SmallLibDto;
import com.spring.eco.domain.gglib.model.smalllib.SmallLibVo;
import com.spring.eco.global.model.PagingResponse;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SmallLibGuidService {

    private static final Logger log = LoggerFactory.getLogger(SmallLibGuidService.class);
    private final SmallLibGuidMapper smallLibGuidMapper;

    public PagingResponse<List<SmallLibVo>> smallGuidLists(BaseDto<SmallLibDto> param) {
        // The total is printed to standard output and then fed to setPageInfo before smallGuidList
        // runs with the updated param.
        int totalCount = smallLibGuidMapper.getSmallGuidTotalCount(param);
        System.out.println("totalCount :" + totalCount);
        param.getPagination().setPageInfo(totalCount);
        List<SmallLibVo> smallGuidList = smallLibGuidMapper.smallGuidList(param);

        return PagingResponse.<List<SmallLibVo>>builder()
                .listData(smallGuidList)
                .pagination(param.getPagination())
                .build();
    }

    public SmallLibVo getSmallDetail(BaseDto<SmallLibDto> param) {
        // The view count is updated before the detail read; the detail is returned without a null
        // check, so a missing record reaches the caller as null.
        smallLibGuidMapper.updateViewCount(param);
        return smallLibGuidMapper.getSmallDetail(param);
    }//getSmallDetail()


    public List<SmallLibVo> getSmallFiles(BaseDto<SmallLibDto> param) {
        // The file list is returned exactly as the mapper gives it, with no null check.
        List<SmallLibVo> smallFiles = smallLibGuidMapper.getSmallFiles(param);
        return smallFiles;
    }
}
