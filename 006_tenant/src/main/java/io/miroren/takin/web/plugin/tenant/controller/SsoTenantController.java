/*
 * REST endpoints under /api/sso that list tenants and switch the current tenant. Both delegate to
 * TenantInfoService, and the switch result is flattened into a TenantInfoExt for the caller.
 */
package io.miroren.takin.web.plugin.tenant.controller;

import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenant.SwitchTenantRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoDetailResponse;
import io.miroren.takin.web.plugin.tenant.service.TenantInfoService;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/sso")
@Api(tags = "sso租户接口")
public class SsoTenantController {

    @Autowired
    private TenantInfoService tenantInfoService;


    @GetMapping("/getTenantList")
    @ApiOperation("根据环境获取租户列表")
    public List<TenantInfoExt> getTenantList() {
        // The environment code is fixed in this method; no request value feeds the tenant lookup.
        String envCode = "";
        return tenantInfoService.getTenantInfoListByExample(envCode);
    }

    @PostMapping("/switchTenant")
    @ApiOperation(value = "切换租户")
    public TenantInfoExt switchTenant(@RequestBody SwitchTenantRequest param, HttpServletRequest request) {
        // The raw servlet request is passed to the service together with the target tenant code.
        TenantInfoDetailResponse response = tenantInfoService.switchTenant(param.getTargetTenantCode(), request);
        TenantInfoExt info = new TenantInfoExt();
        // A null response still returns an empty TenantInfoExt with every field unset, not null or
        // an error.
        if (response != null) {
            info.setTenantId(response.getId());
            info.setTenantCode(response.getCode());
            info.setTenantNick(response.getNick());
            info.setTenantName(response.getName());
            // The response key becomes the tenant app key.
            info.setTenantAppKey(response.getKey());
        }
        return info;
    }

}
