/*
 * Holds string keys for project workbench report query parameters (start and end date, project,
 * production, sales and purchase organization, WBS) plus an order key.
 */
package kd.pmc.pmts.common.consts;

public class ProjWorkBenchReportParamConst {

    public static final String QUERY_STARTDATE = "query_startDate";

    public static final String QUERY_ENDDATE = "query_endDate";

    public static final String QUERY_PROJECTID = "query_projectid";

    public static final String QUERY_PRODUCTORG = "query_productorg";

    public static final String QUERY_SALEORG = "query_saleorg";

    public static final String QUERY_PURCHASEORG = "query_purchaseorg";

    public static final String QUERY_WBS = "query_wbs";

    public static final String ORDER = "order";
}
