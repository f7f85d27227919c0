package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.VendorTemplate;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

/**
 * Vendor template persistence. queryByOid finds a vendor by SOID.
 */
public interface VendorTemplateDBService {

    /**
     * Single-id lookup. queryVendorTemplateByIds is the batch form.
     */
    VendorTemplate queryVendorTemplateById(String id);

    /**
     * 查询所有设备厂商数据
     */
    List<VendorTemplate> queryAll();

    /**
     * 查询所有厂商名称
     *
     * @param vendorTemplate
     */
    List<VendorTemplate> queryAllByVendorName(final VendorTemplate vendorTemplate);

    /**
     * 通过SOID查询厂商
     *
     * @param soid
     */
    VendorTemplate queryByOid(String soid);

    /**
     * 批量创建厂商
     *
     * @param vendorTemplates
     */
    void createVendorTemplates(final List<VendorTemplate> vendorTemplates);

    /**
     * 批量更新厂商
     *
     * @param vendorTemplates
     */
    void updateVendorTemplates(final List<VendorTemplate> vendorTemplates);

    /**
     * 批量删除厂商
     *
     * @param vendorTemplates
     */
    void deleteVendorTemplates(final List<String> vendorTemplates);

    /**
     * 条件模糊查询所有设备厂商
     *
     * @param op
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<VendorTemplate> queryVendorTemplates(final VendorTemplate op, final Integer page, final Integer pageSize, final Map<String, String> extraKeyParams);

    /**
     * Count paired with queryVendorTemplates. Unboxing a null Long throws NullPointerException.
     */
    Long queryCount(final VendorTemplate op);

    /**
     * 根据id批量查询厂商
     *
     * @param ids 厂商id列表
     * @return 厂商列表
     */
    List<VendorTemplate> queryVendorTemplateByIds(List<String> ids);

    /**
     * 根据名称查询
     *
     * @param name 名称
     * @return vendorTemplate
     */
    VendorTemplate queryVendorTemplateByName(String name);

    /**
     * Returns void, so the number of removed records is not reported.
     */
    void removeMigrationData();

    /**
     * Takes a raw MongoDB Query built by the caller.
     */
    List<VendorTemplate> query(Query query);

    /**
     * Returns an int count.
     */
    int delete(Query query);
}
