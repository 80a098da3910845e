/*
 * Part of the hospital web API stand-in (see HospitalApi): the patient's messages.
 */
package api;

import static api.HospitalApi.reply;
import static api.HospitalApi.str;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Messages {

    private Messages() {
    }

    static void register(HospitalApi api) {
        // the hospital's messages and the alerts raised for the patient, newest first
        api.on("mmsg", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            List<Map<String, Object>> messages = new ArrayList<>(api.messagesFor(patient));
            messages.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "senton")).reversed());
            List<Object> msg = new ArrayList<>();
            for (Map<String, Object> message : messages) {
                msg.add(reply("recno", message.get("recno"), "patid", patient.get("recno"), "opid", 0,
                        "alertmethod", 1, "operation", message.get("operation"),
                        "updateddate", message.get("senton"), "senton", message.get("senton"),
                        "alerttxt", message.get("alerttxt"),
                        "rwrite", Boolean.TRUE.equals(message.get("read")) ? "false" : "true"));
            }
            return reply("result", "true", "authorized", "true", "msg", msg);
        });
    }
}
