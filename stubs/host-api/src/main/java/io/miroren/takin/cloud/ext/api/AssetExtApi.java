// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.ext.api;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.cloud.ext.content.asset.AssetBalanceExt;
import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.cloud.ext.content.asset.AssetInvoiceExt;
import io.miroren.takin.cloud.ext.content.asset.RealAssectBillExt;
import io.miroren.takin.cloud.ext.content.response.Response;

import java.math.BigDecimal;
import java.util.List;

import org.pf4j.ExtensionPoint;

/**
 * Extension point of the traffic account: the platform locks, unlocks and settles a task's
 * traffic through it.
 */
public interface AssetExtApi extends ExtensionPoint {

    Response<String> lock(AssetInvoiceExt<List<AssetBillExt>> invoice) throws TakinCloudException;

    Response<BigDecimal> calcEstimateAmount(AssetBillExt bill);

    Response<BigDecimal> calcEstimateAmount(List<AssetBillExt> bills);

    AccountInfoExt queryAccount(Long customerId, Long operateId);

    List<AccountInfoExt> queryAccountByCustomerIds(List<Long> customerIds);

    void init(Long customerId);

    void writeBalance(AssetBalanceExt assetBalanceExt);

    boolean unlock(String lockId, Long customerId);

    boolean unlock(Long customerId, String outerId);

    Response<BigDecimal> payment(AssetInvoiceExt<RealAssectBillExt> invoice);
}
