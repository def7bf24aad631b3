/*
 * MyBatis mapper interface: each method returns rows for one main-page section as MainVo. Two
 * methods return a single row and the other seven return lists.
 */
package com.spring.eco.domain.main.mapper;

import com.spring.eco.domain.main.model.MainVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MainBannerMapper {
    MainVo getFixBanner();
    List<MainVo> getOrderBanner();
    List<MainVo> getGyeonggiMemory();
    List<MainVo> getMainBookMagic();
    List<MainVo> getMainLibMonth();
    List<MainVo> getMainNotice();
    List<MainVo> getMainQna();
    List<MainVo> getMainFaq();
    MainVo getMainNewsletter();
}
