// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.api.asset;

import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;

/**
 * The cloud's balance row API.
 */
public interface EeCloudBalanceApi {

    AssetPagingList<QueryListResponse> list(QueryListRequest request);
}
