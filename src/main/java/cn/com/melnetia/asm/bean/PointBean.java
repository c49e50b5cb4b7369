package cn.com.melnetia.asm.bean;

/**
 * Unlike the other beans in this package, it is not Serializable. Unset fields stay 0 or null.
 */
public class PointBean {

    public int action;
    public int id; // 积分明细ID
    public String user_id; // 用户ID
    public int busi_type; // 业务类型
    public String busi_name; // 业务名称
    public int score; // 积分
    public String create_time; // 创建时间
    public int tid;
    public String reason; // 名称
}
