/*
 * Collects the session uuid, the project id and the chosen flow groups for sending. The field
 * names as written become the JSON keys, so renaming one changes what is sent.
 */
package com.quarelix.hzt.wyn.param;

import java.util.List;

/**
 * Flow/ProjectFlowAdd 以 call 提交的 JSON（Gson 序列化）
 */
public class hz_post_FlowParam {
    private String uuid;
    private String projectId;
    private List<hz_post_flow_GroupParam> flow;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setFlow(List<hz_post_flow_GroupParam> flow) {
        this.flow = flow;
    }
}
