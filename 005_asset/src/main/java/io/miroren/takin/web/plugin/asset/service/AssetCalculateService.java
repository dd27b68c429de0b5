package io.miroren.takin.web.plugin.asset.service;

import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.cloud.ext.content.asset.RealAssectBillExt;

import java.math.BigDecimal;

/**
 * 计费计算接口
 */
public interface AssetCalculateService {

    /**
     * 计算计费
     */
    BigDecimal calcRealityAmount(RealAssectBillExt bill);

    /**
     * 预估结果计算
     */
    BigDecimal calcEstimateAmount(AssetBillExt bill);

}
