/*
 * Part of the hospital web API stand-in (see HospitalApi): feedback with an optional attachment.
 */
package api;

import static api.HospitalApi.reply;

import java.util.LinkedHashMap;
import java.util.Map;

final class Feedback {

    private Feedback() {
    }

    static void register(HospitalApi api) {
        // a feedback or complaint, as a form post or as multipart with a file under any part name
        api.on("mfeed", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            String subject = request.field("subj");
            String text = request.field("question");
            if (subject.isEmpty() || text.isEmpty()) {
                return reply("result", "false", "authorized", "true", "added", 0);
            }
            HospitalApi.Upload file = request.file();
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("recno", api.newId());
            feedback.put("subject", subject);
            feedback.put("text", text);
            feedback.put("attachment", file == null ? "" : api.keep(file, "feedback"));
            feedback.put("created", HospitalApi.now());
            api.listOf(patient, "feedback").add(feedback);
            api.alert(patient, "6", "We have received your feedback <b>"
                    + subject.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    + "</b>. Thank you for writing to us.");
            return reply("result", "true", "authorized", "true", "added", 1);
        });
    }
}
