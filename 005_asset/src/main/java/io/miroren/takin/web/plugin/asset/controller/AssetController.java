/*
 * HTTP front for the flow account views: the account book summary, paged balance details, flow
 * calculation and export, all delegated to AssetExportService. Several endpoints carry
 * @AuthVerification for the flowAccount module with QUERY rights. Export has two entry points.
 * exportUrl returns a path ending in balance/export whose query string repeats the caller's
 * filters plus isExportInterface=1, tenantId and envCode. export loads rows with getExport and has
 * the service write them into the servlet response.
 */
package io.miroren.takin.web.plugin.asset.controller;

import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.common.beans.annotation.ActionTypeEnum;
import io.miroren.takin.common.beans.annotation.AuthVerification;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;
import io.miroren.takin.ee.web.diff.model.response.asset.calc.CalcResponse;
import io.miroren.takin.web.common.common.Response;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.asset.request.AccountBookListRequest;
import io.miroren.takin.web.plugin.asset.request.CallFlowRequest;
import io.miroren.takin.web.plugin.asset.response.AccountBookListExcelResponse;
import io.miroren.takin.web.plugin.asset.service.AssetExportService;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "结算管理")
@RequestMapping("/api/asset")
public class AssetController {
    @Resource(type = AssetExportService.class)
    private AssetExportService assetExportService;

    @GetMapping("/account_book")
    @ApiOperation("流量账本-需要授权")
    @AuthVerification(moduleCode = "flowAccount", needAuth = ActionTypeEnum.QUERY)
    public ResponseResult<AccountInfoExt> getAccountBookWithAuth() {
        // Both account book endpoints return the same service result; this one is guarded by the
        // flowAccount QUERY check.
        return assetExportService.info();
    }

    @GetMapping("/account_book/un_safe")
    @ApiOperation("流量账本-无需授权")
    public ResponseResult<AccountInfoExt> getAccountBookNoAuth() {
        // Makes the same call as getAccountBookWithAuth, but carries no @AuthVerification
        // annotation.
        return assetExportService.info();
    }

    @GetMapping("/account_book/list")
    @ApiOperation("流量账本余额明细")
    @AuthVerification(moduleCode = "flowAccount", needAuth = ActionTypeEnum.QUERY)
    public AssetPagingList<QueryListResponse> getAccountBookBalance(AccountBookListRequest request) {
        // Filters are bound from query parameters, and the paged list is returned directly rather
        // than wrapped in ResponseResult.
        return assetExportService.getList(request);
    }

    @PostMapping("/bill/calc")
    @ApiOperation("业务流量计算")
    public CalcResponse calcFlow(@RequestBody CallFlowRequest request) {
        // Returns the service's CalcResponse as is, without a ResponseResult wrapper.
        return assetExportService.calcFlow(request);
    }

    @GetMapping("balance/export")
    @ApiOperation("导出流量账户，默认5000")
    @AuthVerification(moduleCode = "flowAccount", needAuth = ActionTypeEnum.QUERY)
    public void export(AccountBookListRequest request, HttpServletResponse response) {
        // Rows are loaded first and then written by the same service into the servlet response.
        // The method itself returns nothing, so the response body is the export output.
        List<AccountBookListExcelResponse> export = assetExportService.getExport(request);
        assetExportService.export(export, response);
    }

    @GetMapping("balance/export/url")
    @ApiOperation("导出流量账户，默认5000")
    public Response<String> exportUrl(AccountBookListRequest req, HttpServletRequest request) {
        // Prefixes the built query string with the export path, giving for example
        // /asset/balance/export?pageSize=20&current=1&isExportInterface=1.
        return Response.success("/asset/balance/export?" + buildSuffix(req));
    }

    /**
     * 构建url连接参数
     *
     * @param req 查询参数
     * @return url连接参数
     */
    private String buildSuffix(AccountBookListRequest req) {
        // pageSize, current and the isExportInterface=1 flag are always written; every later
        // parameter is added only when its value is non-null.
        String suffix = "pageSize=" + req.getPageSize() +
            "&current=" + req.getCurrent() +
            "&isExportInterface=1";
        // assetType is appended as is, while the text filters below are URL-encoded as UTF-8 form
        // data; an executorAccount of "a b" becomes a+b.
        if (req.getAssetType() != null) {
            suffix = suffix + "&assetType=" + req.getAssetType();
        }
        if (req.getExecutorAccount() != null) {
            suffix = suffix + "&executorAccount=" + URLEncoder.encode(req.getExecutorAccount(), StandardCharsets.UTF_8);
        }
        if (req.getUpdateStartTime() != null) {
            suffix = suffix + "&updateStartTime=" + URLEncoder.encode(req.getUpdateStartTime(), StandardCharsets.UTF_8);
        }
        if (req.getUpdateEndTime() != null) {
            suffix = suffix + "&updateEndTime=" + URLEncoder.encode(req.getUpdateEndTime(), StandardCharsets.UTF_8);
        }
        // tenantId and envCode come from WebPluginUtils rather than from req, so the link carries
        // the values known for the current caller whenever those are set.
        if (WebPluginUtils.traceTenantId() != null) {
            suffix = suffix + "&tenantId=" + WebPluginUtils.traceTenantId();
        }
        if (WebPluginUtils.traceEnvCode() != null) {
            suffix = suffix + "&envCode=" + WebPluginUtils.traceEnvCode();
        }
        return suffix;
    }
}
