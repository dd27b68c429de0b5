/*
 * REST endpoints under /api/tenantInfo/config for creating, updating, enabling, deleting and
 * reading tenant configs. Each method hands its input straight to TenantConfigService. The write
 * methods return a fixed Chinese success text, so a failure reaches the caller only as an
 * exception thrown by the service.
 */
package io.miroren.takin.web.plugin.tenant.controller;

import io.miroren.takin.web.common.util.CommonUtil;
import io.miroren.takin.web.plugin.tenant.common.enums.ConfigStatusEnum;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigCreateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigEnableRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigSearchRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigUpdateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantConfigDetailResponse;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoStringResponse;
import io.miroren.takin.web.plugin.tenant.service.TenantConfigService;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 租户配置controller
 */
@RestController
@RequestMapping("/api/tenantInfo/config")
@Api(tags = "租户配置")
public class TenantConfigController {

    @Autowired
    private TenantConfigService tenantConfigService;

    /**
     * The success text is returned whenever addTenantConfig returns normally; the service's result
     * is not inspected.
     */
    @ApiOperation("新增租户配置")
    @PostMapping
    public TenantInfoStringResponse add(@RequestBody TenantConfigCreateRequest input) {
        tenantConfigService.addTenantConfig(input);
        return new TenantInfoStringResponse("新增成功");

    }

    @ApiOperation("更新租户配置")
    @PutMapping
    public TenantInfoStringResponse update(@RequestBody TenantConfigUpdateRequest input) {
        tenantConfigService.updateTenantConfig(input);
        return new TenantInfoStringResponse("更新成功");
    }

    /**
     * The message follows the requested status, not a stored one: status 1 yields 启动成功, while 0 or
     * null yields 停用成功.
     */
    @ApiOperation(value = "启动租户配置")
    @PutMapping("/enable")
    public TenantInfoStringResponse enable(@RequestBody TenantConfigEnableRequest input) {
        tenantConfigService.enableTenantConfig(input);
        return new TenantInfoStringResponse(ConfigStatusEnum.success(input.getStatus()));
    }

    /**
     * Deletes by numeric id from a required query parameter, so a request without id is rejected
     * by Spring before the service is called.
     */
    @ApiOperation("删除租户")
    @DeleteMapping
    public TenantInfoStringResponse delete(@RequestParam("id") Long id) {
        tenantConfigService.deleteTenantConfig(id);
        return new TenantInfoStringResponse("删除成功");
    }

    /**
     * Same delete flow as above, but keyed by the config key string instead of the id.
     */
    @ApiOperation("通过key删除租户配置")
    @DeleteMapping("/key")
    public TenantInfoStringResponse deleteByKey(@RequestParam("key") String key) {
        tenantConfigService.deleteTenantConfigByKey(key);
        return new TenantInfoStringResponse("删除成功");
    }

    /**
     * Returns whatever the service returns for the key, including null.
     */
    @ApiOperation("通过key获取租户")
    @GetMapping("/key")
    public TenantConfigDetailResponse getByKey(@RequestParam("key") String key) {
        return tenantConfigService.getConfigByKey(key);
    }

    @ApiOperation("获取租户配置列表")
    @GetMapping("/list")
    public List<TenantConfigDetailResponse> getList(TenantConfigSearchRequest input) {
        List<TenantConfigDetailResponse> outputs = tenantConfigService.getConfigs(input);
        // The service list is passed through CommonUtil.list2list with the same element type
        // before it is returned.
        return CommonUtil.list2list(outputs, TenantConfigDetailResponse.class);
    }
}
