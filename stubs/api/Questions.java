/*
 * Part of the hospital web API stand-in (see HospitalApi): questions and answers, and the credits
 * that asking and e-consults use.
 */
package api;

import static api.HospitalApi.reply;

import java.util.Map;

final class Questions {

    private Questions() {
    }

    static void register(HospitalApi api) {
        // the patient's remaining Q&A and e-consult credits
        api.on("mpack", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            return reply("result", "true", "authorized", "true",
                    "qa", patient.get("qaCredits"), "econsults", patient.get("econsultCredits"));
        });
    }
}
