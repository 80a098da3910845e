/*
 * Part of the hospital web API stand-in (see HospitalApi): post-operative care plans.
 */
package api;

import static api.HospitalApi.list;
import static api.HospitalApi.map;
import static api.HospitalApi.reply;
import static api.HospitalApi.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PostOp {

    private PostOp() {
    }

    static void register(HospitalApi api) {
        // the plans assigned to the patient
        api.on("mpostop", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            List<Object> plans = new ArrayList<>();
            for (Object o : list(api.data.get("postopPlans"))) {
                if (list(map(o).get("patients")).contains(str(patient, "mobile"))) {
                    plans.add(reply("postopcareid", str(map(o), "postopcareid"), "rehabname", map(o).get("rehabname")));
                }
            }
            return reply("result", "true", "authorized", "true", "postopdetails", plans);
        });

        // the sections of one of the patient's plans
        api.on("mpostopview", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            Map<String, Object> plan = plan(api, patient, request.field("opid"));
            Map<String, Object> answer = reply("result", "true", "authorized", "true");
            if (plan != null) {
                List<Object> tabs = new ArrayList<>();
                for (Object o : list(plan.get("sections"))) {
                    tabs.add(reply("post_care_tab_text", map(o).get("title"),
                            "rectype", str(map(o), "rectype"), "icontype", str(map(o), "icontype")));
                }
                answer.put("tabinfo", tabs);
            }
            return answer;
        });

        // the content of one section of one of the patient's plans
        api.on("mpostsub", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            Map<String, Object> plan = plan(api, patient, request.field("opid"));
            Map<String, Object> answer = reply("result", "true", "authorized", "true");
            for (Object o : plan == null ? List.of() : list(plan.get("sections"))) {
                if (str(map(o), "rectype").equals(request.field("rectype"))) {
                    answer.put("tabdetails", List.of(reply("mobilecontent", str(map(o), "mobilecontent"),
                            "webcontent", str(map(o), "webcontent"))));
                }
            }
            return answer;
        });
    }

    /** The plan with this id if it is assigned to the patient, or null. */
    private static Map<String, Object> plan(HospitalApi api, Map<String, Object> patient, String id) {
        for (Object o : list(api.data.get("postopPlans"))) {
            if (str(map(o), "postopcareid").equals(id) && list(map(o).get("patients")).contains(str(patient, "mobile"))) {
                return map(o);
            }
        }
        return null;
    }
}
