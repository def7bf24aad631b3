/*
 * Spring service that passes each main-page query straight to MainBannerMapper and returns the
 * result unchanged. It adds no caching, filtering or error handling, and each method mirrors the
 * mapper method of the same name.
 */
package com.spring.eco.domain.main.service;

import com.spring.eco.domain.main.mapper.MainBannerMapper;
import com.spring.eco.domain.main.model.MainVo;
import com.spring.eco.global.config.spring.CustomProperty;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class MainBannerService {
    private static final Logger log = LoggerFactory.getLogger(MainBannerService.class);

    /**
     * Final fields are injected through the constructor that Lombok generates.
     */
    private final MainBannerMapper mainBannerMapper;
    private final CustomProperty customProperty;

    /**
     * MyBatis returns null for a single-row query that finds nothing, so callers must allow for a
     * missing banner.
     */
    public MainVo getFixBanner() {
        return this.mainBannerMapper.getFixBanner();
    }

    /**
     * For list queries MyBatis returns an empty list, not null, when no rows match.
     */
    public List<MainVo> getOrderBanner() {
        return this.mainBannerMapper.getOrderBanner();
    }

    public List<MainVo> getGyeonggiMemory() {
        return this.mainBannerMapper.getGyeonggiMemory();
    }

    public List<MainVo> getMainBookMagic() {
        return this.mainBannerMapper.getMainBookMagic();
    }

    public List<MainVo> getMainLibMonth() {
        return this.mainBannerMapper.getMainLibMonth();
    }

    public List<MainVo> getMainNotice() {
        return this.mainBannerMapper.getMainNotice();
    }

    public List<MainVo> getMainQna() {
        return this.mainBannerMapper.getMainQna();
    }

    public List<MainVo> getMainFaq() {
        return this.mainBannerMapper.getMainFaq();
    }

    public MainVo getMainNewsletter() {
        return this.mainBannerMapper.getMainNewsletter();
    }

}
