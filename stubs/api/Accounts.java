/*
 * Part of the hospital web API stand-in (see HospitalApi): the hospital's code, registration and
 * the lists the registration screen fills from.
 */
package api;

import static api.HospitalApi.list;
import static api.HospitalApi.map;
import static api.HospitalApi.reply;
import static api.HospitalApi.str;

import java.util.LinkedHashMap;
import java.util.Map;

final class Accounts {

    private Accounts() {
    }

    static void register(HospitalApi api) {
        // validate a mobile number against the hospital's code
        api.on("mregister", request -> {
            boolean hospitalKnown = str(api.hospital, "code").equalsIgnoreCase(request.field("code"));
            boolean patientKnown = hospitalKnown && api.patientByMobile(request.field("mobile")) != null;
            Map<String, Object> answer = reply("pvalid", patientKnown ? "Y" : "N",
                    "cvalid", hospitalKnown ? "Y" : "N");
            if (hospitalKnown) {
                answer.put("cid", api.hospital.get("cid"));
                answer.put("hinfo", branding(api, false));
            }
            return answer;
        });

        // register a new patient; the password goes out by SMS
        api.on("mreghims", request -> {
            String mobile = request.field("mobile");
            String name = request.field("name");
            int response;
            if (!str(api.hospital, "cid").equals(request.field("cid"))) {
                response = 0;
            } else if (mobile.isEmpty() || name.isEmpty()) {
                response = -1;
            } else if (!name.matches("[a-zA-Z][a-zA-Z. ]*")) {
                response = -2;
            } else if (!mobile.matches("\\d{10,15}")) {
                response = -3;
            } else if (api.patientByMobile(mobile) != null) {
                response = -5;
            } else {
                Map<String, Object> patient = new LinkedHashMap<>();
                patient.put("mobile", mobile);
                patient.put("name", name);
                for (String key : new String[] {"salute", "gender", "dob", "email", "tzone", "refdoc"}) {
                    patient.put(key, request.field(key));
                }
                String password = api.newPassword();
                patient.put("password", HospitalApi.md5(password));
                api.addPatient(patient);
                api.sms(mobile, "Welcome to " + api.hospital.get("name") + ". Your password is " + password);
                response = ((Number) patient.get("recno")).intValue();
            }
            Map<String, Object> answer = reply("response", response);
            if (response > 0) {
                answer.put("cid", api.hospital.get("cid"));
                answer.put("hinfo", branding(api, true));
            }
            return answer;
        });

        api.on("mtzone", request -> api.data.get("timezones"));

        api.on("mrefdoc", request -> {
            if (!str(api.hospital, "cid").equals(request.field("cid"))) {
                return reply("result", "false");
            }
            return reply("result", "true", "refdoctor", api.data.get("referralDoctors"));
        });
    }

    /** The hospital's name and images, and with registration its enabled features. */
    private static Map<String, Object> branding(HospitalApi api, boolean withFeatures) {
        Map<String, Object> hinfo = reply("hospitalName", api.hospital.get("name"),
                "mlogo", api.hospital.get("logo"), "splash_screen", api.hospital.get("splash"));
        if (withFeatures) {
            hinfo.put("enabled", api.hospital.get("enabled"));
        }
        return hinfo;
    }

    /** The referral doctor with this recno, or null. */
    static Map<String, Object> referralDoctor(HospitalApi api, String recno) {
        for (Object o : list(api.data.get("referralDoctors"))) {
            if (str(map(o), "recno").equals(recno)) {
                return map(o);
            }
        }
        return null;
    }
}
