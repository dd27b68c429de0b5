// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.cloud.service;

import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;

/**
 * Balance rows of an account book.
 */
public interface BalanceService {

    AssetPagingList<QueryListResponse> queryHistory(QueryListRequest request);
}
