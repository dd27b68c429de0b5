// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.biz.utils.xlsx;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;

import io.miroren.takin.web.common.vo.excel.ExcelSheetVO;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes sheets as one xlsx download.
 */
public class ExcelUtils {

    public static void exportExcelManySheet(HttpServletResponse response, String fileName,
        List<? extends ExcelSheetVO<?>> sheets) throws IOException {
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setHeader("Content-Disposition",
            "attachment; filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()) + ".xlsx");
        ExcelWriter writer = EasyExcel.write(response.getOutputStream()).build();
        for (ExcelSheetVO<?> sheet : sheets) {
            writer.write(sheet.getData(),
                EasyExcel.writerSheet(sheet.getSheetNum(), sheet.getSheetName()).head(sheet.getExcelModelClass()).build());
        }
        writer.finish();
    }
}
