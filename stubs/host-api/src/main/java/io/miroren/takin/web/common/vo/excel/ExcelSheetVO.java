// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.common.vo.excel;

import java.util.List;

import lombok.Data;

/**
 * One sheet of an xlsx export: its rows and their model class.
 */
@Data
public class ExcelSheetVO<T> {

    private List<T> data;

    private String sheetName;

    private Integer sheetNum;

    private Class<T> excelModelClass;
}
