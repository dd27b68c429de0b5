/*
 * Exposes REST endpoints under /api/traffic/recorder for paging recorded traffic, applications,
 * services and status codes, for creating and polling recording tasks, and for downloading records
 * as CSV. Once Spring has injected every TrafficRecorderService bean, afterPropertiesSet keeps the
 * one whose getType equals the configured traffic.recorder.service value. All data endpoints
 * delegate to that selected service, so they depend on a match existing. Each endpoint is gated by
 * an AuthVerification check on the flowback module.
 */
package io.miroren.takin.web.plugin.traffic.recorder.controller;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.google.common.collect.Lists;

import io.miroren.takin.common.beans.annotation.ActionTypeEnum;
import io.miroren.takin.common.beans.annotation.AuthVerification;
import io.miroren.takin.common.beans.page.PagingList;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.web.biz.service.ApplicationService;
import io.miroren.takin.web.plugin.traffic.recorder.enums.CodeTypeEnum;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.ServiceListQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderAppQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderCheckTaskStatusRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderExportCsvRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderTaskConfigRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.ApplicationResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.ServiceResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.TrafficRecordTaskResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.TrafficRecorderResponse;
import io.miroren.takin.web.plugin.traffic.recorder.service.TrafficRecorderService;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/traffic/recorder")
@Api(tags = "接口: 流量录制接口")
public class TrafficRecorderController implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(TrafficRecorderController.class);

    /**
     * Type key compared against each injected service's getType to choose the implementation.
     */
    @Value("${traffic.recorder.service}")
    private String serviceName;

    /**
     * Assigned only in afterPropertiesSet; if several services report the same type, the last one
     * in the injected list wins.
     */
    private TrafficRecorderService trafficRecorderService;

    @Autowired
    private List<TrafficRecorderService> trafficRecorderServices;

    @Resource
    private ApplicationService applicationService;

    /**
     * Row cap for CSV export; a request whose size equals this value is already refused.
     */
    @Value("${traffic.recorder.query.max.size}")
    private Long maxSize;

    @GetMapping(value = "/list")
    @ApiOperation("分页查询流量记录")
    @AuthVerification(moduleCode = "flowback", needAuth = ActionTypeEnum.QUERY)
    public PagingList<TrafficRecorderResponse> query(TrafficRecorderQueryRequest request) throws ParseException {
        // If any of the four filters is missing, an empty page with total 0 is returned without
        // calling the service; for example, a request with no recordEndTime returns nothing.
        if (request.getAppName() == null || request.getServiceName() == null || request.getRecordBeginTime() == null
            || request.getRecordEndTime() == null) {
            return PagingList.of(new ArrayList<TrafficRecorderResponse>(), 0L);
        }
        return trafficRecorderService.queryTrafficRecorder(request);
    }

    @GetMapping(value = "/queryAppList")
    @ApiOperation("分页查询应用列表")
    @AuthVerification(moduleCode = "flowback", needAuth = ActionTypeEnum.QUERY)
    public PagingList<ApplicationResponse> queryAppList(@Valid TrafficRecorderAppQueryRequest request) {
        PagingList<ApplicationResponse> page = trafficRecorderService.pageApplication(request);
        // The page is copied into a new ArrayList so that a placeholder can be appended without
        // touching the page's own list.
        List<ApplicationResponse> applicationResponseList = new ArrayList<>(page.getList());
        if (CollectionUtils.isEmpty(applicationResponseList)) {
            ApplicationResponse applicationResponse = new ApplicationResponse();
            applicationResponse.setAppName("skyEyePermission");
            applicationResponse.setGmtCreate(new Date());
            applicationResponseList.add(applicationResponse);
        }
        // 总数取自分页查询; 无应用时只有 skyEyePermission 这一条
        return PagingList.of(applicationResponseList, Math.max(page.getTotal(), applicationResponseList.size()));
    }

    @GetMapping(value = "/queryServiceList")
    @ApiOperation("分页查询服务列表")
    @AuthVerification(moduleCode = "flowback", needAuth = ActionTypeEnum.QUERY)
    public PagingList<ServiceResponse> queryServiceList(@Valid ServiceListQueryRequest serviceListQueryRequest,
                                                        HttpServletRequest request) throws Exception {
        return trafficRecorderService.pageServices(serviceListQueryRequest, request);
    }

    @GetMapping(value = "/queryCodeList")
    @ApiOperation("分页查询状态码列表")
    @AuthVerification(moduleCode = "flowback", needAuth = ActionTypeEnum.QUERY)
    public PagingList<String> queryCodeList() {
        // Every status code label is returned as a single page whose total is the label count.
        List<String> codeLabels = CodeTypeEnum.getLabels();
        return PagingList.of(codeLabels, codeLabels.size());
    }


    @PostMapping(value = "/createTask")
    @ApiOperation("创建任务")
    @AuthVerification(moduleCode = "flowback", needAuth = ActionTypeEnum.CREATE)
    public ResponseResult<TrafficRecordTaskResponse> createTask(@RequestBody @Valid TrafficRecorderTaskConfigRequest request)
        throws Exception {
        return ResponseResult.success(trafficRecorderService.createTask(request));
    }

    @GetMapping(value = "/checkTaskStatus")
    @ApiOperation("查询任务状态")
    @AuthVerification(moduleCode = "flowback", needAuth = ActionTypeEnum.QUERY)
    public ResponseResult<TrafficRecordTaskResponse> checkTaskStatus(
        @Valid TrafficRecorderCheckTaskStatusRequest request) {
        return ResponseResult.success(trafficRecorderService.checkTaskStatus(request));
    }

    @GetMapping(value = "/exportCsv")
    @ApiOperation("导出csv")
    @AuthVerification(moduleCode = "flowback", needAuth = ActionTypeEnum.QUERY)
    public ResponseResult<Object> exportCsv(
            @Valid TrafficRecorderExportCsvRequest trafficRecorderExportCsvRequest,
            HttpServletRequest request, HttpServletResponse response) throws IOException {
        // This limit is checked before any data is fetched; with maxSize 10000, a size of 10000 is
        // rejected and 9999 is allowed.
        if (trafficRecorderExportCsvRequest.getSize() >= maxSize) {
            return ResponseResult.fail("导出数据过大,请分批处理","导出数据过大,请分批处理");
        }

        String fileName = "traffic_record.csv";
        String agent = request.getHeader("USER-AGENT");
        try {
            // If the User-Agent header is absent, agent.contains throws, the catch below swallows
            // it, and the plain file name is kept.
            if (agent.contains("MSIE") || agent.contains("Trident")) {
                fileName = URLEncoder.encode(fileName,"UTF-8");
            } else {
                // 防止乱码
                fileName = new String(fileName.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The pair's key holds the column names and its right side holds one list of cell values
        // per row.
        Pair<List<String>, List<List<Object>>> csvData = trafficRecorderService.getCsvData(trafficRecorderExportCsvRequest);

        response.setContentType("text/csv");
        response.setCharacterEncoding("utf-8");
        response.setHeader("Content-Disposition", String.format("attachment; filename=\"%s\"", fileName));
        // EasyExcel takes one inner list per column, stacking entries as heading rows; wrapping
        // each name in a one-element list gives a single heading row.
        List<List<String>> headers = Lists.newArrayList();
        for (String header : csvData.getKey()) {
            headers.add(Lists.newArrayList(header));
        }

        // The rows are streamed straight to the response body, so the content type and disposition
        // headers above must be set before this write.
        EasyExcelFactory.write(response.getOutputStream()).excelType(ExcelTypeEnum.CSV)
                .sheet("sheet0").head(headers).doWrite(csvData.getRight());
        return ResponseResult.success();

    }


    @Override
    public void afterPropertiesSet() throws Exception {
        // Runs once after injection; if no service type matches serviceName, the field remains
        // unset for every handler.
        for (TrafficRecorderService service : trafficRecorderServices) {
            if (service.getType().equals(serviceName)) {
                trafficRecorderService = service;
            }
        }
    }

}
