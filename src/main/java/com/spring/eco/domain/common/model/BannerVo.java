package com.spring.eco.domain.common.model;

/**
 * A row of CommonMapper.getBannerList; nothing reads its columns yet.
 */
public class BannerVo {
}
