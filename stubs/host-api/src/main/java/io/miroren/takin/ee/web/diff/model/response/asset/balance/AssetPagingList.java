// Stand-in for the host web application (not part of the platform's shipped code): moved here from the asset plugin, which did not use it.
package io.miroren.takin.ee.web.diff.model.response.asset.balance;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class AssetPagingList<T> {
    @ApiModelProperty(value = "当前时间范围消耗流量")
    private String balanceForQuery;
    private long total;
    private List<T> list;

    private AssetPagingList() {

    }

    public void setBalanceForQuery(String balanceForQuery) {
        this.balanceForQuery = balanceForQuery;
    }

    public String getBalanceForQuery() {
        return balanceForQuery;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    private AssetPagingList(long total, List<T> list) {
        this.total = total;
        this.list = list;
    }

    private AssetPagingList(String balanceForQuery, long total, List<T> list) {
        this.balanceForQuery = balanceForQuery;
        this.total = total;
        this.list = list;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static <T> AssetPagingList<T> of(String balanceForQuery, List<T> data, long total) {
        return new AssetPagingList<>(balanceForQuery, total, data);
    }

    public static <T> AssetPagingList<T> empty() {
        return new AssetPagingList<>(0L, new ArrayList<>());
    }
}
