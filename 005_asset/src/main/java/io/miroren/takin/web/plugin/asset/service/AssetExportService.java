/*
 * Backs the flow account pages: it reads the current account, lists balance records with executor
 * user names filled in, estimates a cost, and writes rows to an Excel download. Each cloud request
 * is filled with the caller's user data through WebPluginUtils.fillCloudUserData before it is
 * sent. Executor names come from takinUserDAO. They are looked up by name before the cloud query
 * when a name filter is given, and by the returned executor ids afterwards when none is given.
 * getExport reuses getList to build the Excel rows, which export then writes to the HTTP response.
 */
package io.miroren.takin.web.plugin.asset.service;

import cn.hutool.core.bean.BeanUtil;

import com.google.common.collect.Lists;

import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudAccountApi;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudBalanceApi;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudCalculateApi;
import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.calc.BillRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;
import io.miroren.takin.ee.web.diff.model.response.asset.calc.CalcResponse;
import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.miroren.takin.utils.string.StringUtil;
import io.miroren.takin.web.biz.utils.xlsx.ExcelUtils;
import io.miroren.takin.web.common.enums.ContextSourceEnum;
import io.miroren.takin.web.common.exception.TakinWebException;
import io.miroren.takin.web.common.exception.TakinWebExceptionEnum;
import io.miroren.takin.web.common.vo.excel.ExcelSheetVO;
import io.miroren.takin.web.ext.entity.tenant.TenantCommonExt;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.asset.request.AccountBookListRequest;
import io.miroren.takin.web.plugin.asset.request.CallFlowRequest;
import io.miroren.takin.web.plugin.asset.response.AccountBookListExcelResponse;
import io.miroren.takin.web.plugin.user.dao.TakinUserDAO;
import io.miroren.takin.web.plugin.user.pojo.result.UserCommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 流量账户导出服务
 *
 */

@Service
public class AssetExportService {

    private static final Logger log = LoggerFactory.getLogger(AssetExportService.class);

    /**
     * These cloud APIs serve balance listing, account info and cost estimates, and every call
     * sends a request that carries the filled user data.
     */
    @Inject
    private EeCloudBalanceApi eeCloudBalanceApi;

    @Inject
    private EeCloudAccountApi eeCloudAccountApi;

    @Inject
    private EeCloudCalculateApi eeCloudCalculateApi;

    @Inject
    private TakinUserDAO takinUserDAO;

    /**
     * A fresh context holding only the filled user data identifies the account, and any exception
     * from the cloud call, of any type, becomes one generic TakinWebException.
     */
    public ResponseResult<AccountInfoExt> info() {
        ContextExt context = new ContextExt();
        WebPluginUtils.fillCloudUserData(context);
        try {
            AccountInfoExt info = eeCloudAccountApi.info(context);
            return ResponseResult.success(info);
        } catch (Exception e) {
            throw new TakinWebException(TakinWebExceptionEnum.ERROR_COMMON, "查询流量账户异常！");
        }
    }

    /**
     * The request fields are copied into a new QueryListRequest, so the caller's request object is
     * not changed here.
     */
    public AssetPagingList<QueryListResponse> getList(AccountBookListRequest request) {
        QueryListRequest queryListRequest = BeanUtil.copyProperties(request, QueryListRequest.class);
        Map<Long, UserCommonResult> userCommonResultMap = new HashMap<>(0);
        // With an executor account name, the user lookup by name runs first, and no match returns
        // an empty page with balance "0.00" and total 0 without calling the cloud.
        if (StringUtil.isNotBlank(request.getExecutorAccount())) {
            List<UserCommonResult> list = takinUserDAO.selectByName(request.getExecutorAccount());
            if (CollectionUtils.isEmpty(list)) {
                return AssetPagingList.of("0.00", new ArrayList<>(), 0);
            }
            // The matched user ids narrow the cloud query, and putIfAbsent keeps the first user
            // seen for each id.
            List<Long> userIds = list.stream().map(UserCommonResult::getUserId).collect(Collectors.toList());
            queryListRequest.setUserIds(userIds);
            for (UserCommonResult commonResult : list) {
                userCommonResultMap.putIfAbsent(commonResult.getUserId(), commonResult);
            }
        }
        // User data is filled after the copy because copyProperties creates the target object, so
        // filling earlier would have nothing to fill.
        WebPluginUtils.fillCloudUserData(queryListRequest);
        AssetPagingList<QueryListResponse> cloudResult = eeCloudBalanceApi.list(queryListRequest);

        // An empty map means no name filter was given, so names are resolved from the executor ids
        // in the result. The string ids are de-duplicated before being parsed, so "7", "7", "9"
        // becomes [7, 9].
        if (userCommonResultMap.isEmpty()) {
            List<Long> userIds = cloudResult.getList().stream().map(QueryListResponse::getExecutorId).filter(Objects::nonNull)
                    .distinct().map(Long::valueOf).collect(Collectors.toList());
            if (userIds.size() > 0) {
                List<UserCommonResult> userInfoList = takinUserDAO.selectUserByUserIds(userIds);
                userCommonResultMap.putAll(userInfoList.stream().collect(Collectors.toMap(UserCommonResult::getUserId, Function.identity())));
            }
        }

        // A row whose executor id matches no user keeps the executor value the cloud returned.
        cloudResult.getList().stream().filter(t -> null != t.getExecutorId()).forEach(t -> {
            UserCommonResult info = userCommonResultMap.get(Long.parseLong(t.getExecutorId()));
            if (info != null) {
                t.setExecutor(info.getUserName());
            }
        });
        return cloudResult;
    }

    /**
     * The rows go into a single sheet at index 0 named "流量账户", and the file uses the same name.
     * Any failure is logged with its cause and then rethrown as TakinWebException.
     */
    public void export(List<AccountBookListExcelResponse> data, HttpServletResponse response) {
        try {
            ExcelSheetVO<AccountBookListExcelResponse> excelSheetVO = new ExcelSheetVO<>();
            excelSheetVO.setData(data);
            excelSheetVO.setSheetName("流量账户");
            excelSheetVO.setSheetNum(0);
            excelSheetVO.setExcelModelClass(AccountBookListExcelResponse.class);

            ExcelUtils.exportExcelManySheet(response, "流量账户", Lists.newArrayList(excelSheetVO));
        } catch (Exception e) {
            log.error("流量账户导出错误: {}", e.getMessage(), e);
            throw new TakinWebException(TakinWebExceptionEnum.ERROR_COMMON, "流量账户导出错误");
        }
    }

    /**
     * The estimate comes from the cloud as is, and exceptions from the copy or the call are not
     * caught here.
     */
    public CalcResponse calcFlow(CallFlowRequest request) {
        BillRequest billRequest = BeanUtil.copyProperties(request, BillRequest.class);
        WebPluginUtils.fillCloudUserData(billRequest);
        return eeCloudCalculateApi.estimate(billRequest);
    }

    /**
     * The tenant context is taken from the request and marked with the front-end source before the
     * list is read.
     */
    public List<AccountBookListExcelResponse> getExport(AccountBookListRequest request) {
        TenantCommonExt ext = new TenantCommonExt();
        WebPluginUtils.transferTenantParam(request, ext);
        ext.setSource(ContextSourceEnum.FRONT.getCode());
        WebPluginUtils.setTraceTenantContext(ext);
        // The caller's request is changed to page 0 with size 99999, so a single page holds the
        // whole export and rows beyond 99999 are left out.
        request.setCurrent(0);
        request.setPageSize(99999);
        AssetPagingList<QueryListResponse> pagingList = getList(request);
        List<QueryListResponse> respList = pagingList.getList();
        if (respList == null) {
            respList = Lists.newArrayList();
        }

        List<AccountBookListExcelResponse> resultList = Lists.newArrayList();
        respList.forEach(t -> {
            AccountBookListExcelResponse response = BeanUtil.copyProperties(t, AccountBookListExcelResponse.class);
            // String concatenation gives, for example, resource "host-a" with instance id 12 as
            // "host-a(12)", and balance id 5 with scene "S1" as "5-S1". A null part prints as
            // "null".
            response.setInstanceContent(t.getResourceInstance() + "(" + t.getInstanceId() + ")");
            response.setIdBalanceTypeMergeContext(t.getBalanceId() + "-" + t.getSceneCode());
            // A blank cost shows as "-" in the sheet, while a non-blank cost keeps its copied
            // value.
            if (StringUtil.isBlank(t.getPressureTestCost())) {
                response.setPressureTestCost("-");
            }
            resultList.add(response);
        });
        return resultList;
    }
}
