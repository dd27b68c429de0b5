// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.common.beans.page;

import java.util.List;

import lombok.Data;

/**
 * One page of a list and the total count.
 */
@Data
public class PagingList<T> {

    private long total;

    private List<T> list;

    public static <T> PagingList<T> of(List<T> list, long total) {
        PagingList<T> pagingList = new PagingList<>();
        pagingList.setList(list);
        pagingList.setTotal(total);
        return pagingList;
    }
}
