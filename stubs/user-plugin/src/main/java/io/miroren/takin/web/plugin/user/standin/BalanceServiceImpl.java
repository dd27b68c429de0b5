// Stand-in for the platform's user plugin (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.standin;

import com.alibaba.fastjson.JSON;

import io.miroren.takin.cloud.ext.content.asset.AssetFeaturesExt;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudBalanceApi;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceSceneCodeEnum;
import io.miroren.takin.ee.web.diff.cloud.service.BalanceService;
import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;
import io.miroren.takin.web.ext.util.WebPluginUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Pages the balance rows of a tenant's account book, newest first. balanceForQuery is the traffic
 * settled by the rows that match.
 */
@Service
public class BalanceServiceImpl implements BalanceService, EeCloudBalanceApi {

    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;

    @Override
    public AssetPagingList<QueryListResponse> list(QueryListRequest request) {
        return queryHistory(request);
    }

    @Override
    public AssetPagingList<QueryListResponse> queryHistory(QueryListRequest request) {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", request.getTenantId() != null ? request.getTenantId() : WebPluginUtils.traceTenantId());
        params.put("settle", BalanceSceneCodeEnum.SETTLE.getCode());
        StringBuilder where = new StringBuilder(
            " from t_ac_balance b join t_ac_account_book a on a.id = b.book_id where a.customer_id = :tenantId");
        if (request.getAssetType() != null) {
            where.append(" and b.resource_type = :assetType");
            params.put("assetType", request.getAssetType());
        }
        if (StringUtils.isNotBlank(request.getUpdateStartTime())) {
            where.append(" and b.gmt_update >= :start");
            params.put("start", request.getUpdateStartTime());
        }
        if (StringUtils.isNotBlank(request.getUpdateEndTime())) {
            where.append(" and b.gmt_update <= :end");
            params.put("end", request.getUpdateEndTime());
        }
        if (request.getUserIds() != null && !request.getUserIds().isEmpty()) {
            where.append(" and b.creator_id in (:userIds)");
            params.put("userIds", request.getUserIds());
        }
        Map<String, Object> summary = jdbcTemplate.queryForMap("select count(*) total, "
            + "coalesce(sum(case when b.scene_code = :settle then b.amount end), 0) settled" + where, params);
        params.put("offset", request.getCurrent() * request.getPageSize());
        params.put("size", request.getPageSize());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<QueryListResponse> rows = jdbcTemplate.query("select b.*" + where + " order by b.id desc limit :offset, :size",
            params, (rs, i) -> {
                QueryListResponse row = new QueryListResponse();
                row.setBalanceId(rs.getString("id"));
                row.setGmtUpdate(format.format(rs.getTimestamp("gmt_update")));
                row.setFlowAmount(rs.getBigDecimal("amount").toPlainString());
                row.setLeftAmount(rs.getBigDecimal("balance").toPlainString());
                int sceneCode = rs.getInt("scene_code");
                row.setSceneCode(Arrays.stream(BalanceSceneCodeEnum.values()).filter(e -> e.getCode() == sceneCode)
                    .map(BalanceSceneCodeEnum::getDesc).findFirst().orElse(null));
                row.setExecutorId(rs.getString("creator_id"));
                row.setResourceType((Integer) rs.getObject("resource_type"));
                row.setResourceInstance(rs.getString("resource_name"));
                row.setInstanceId(rs.getString("resource_id"));
                row.setCloudReportId(rs.getString("outer_id"));
                String features = rs.getString("features");
                if (StringUtils.isNotBlank(features)) {
                    row.setScriptDebugId(JSON.parseObject(features, AssetFeaturesExt.class).getScriptDebugId());
                }
                return row;
            });
        BigDecimal settled = (BigDecimal) summary.get("settled");
        return AssetPagingList.of(settled.setScale(2, RoundingMode.HALF_UP).toPlainString(), rows,
            ((Number) summary.get("total")).longValue());
    }
}
