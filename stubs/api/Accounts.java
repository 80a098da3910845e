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
import java.util.List;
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
                patient.put("registered", HospitalApi.now());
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

        // log in with the MD5 of the password; each login opens a session of its own
        api.on("mlogin", request -> {
            Map<String, Object> patient = api.patientByMobile(request.field("mobile"));
            if (patient == null || !str(api.hospital, "cid").equals(request.field("cid"))
                    || !str(patient, "password").equalsIgnoreCase(request.field("pass"))) {
                return List.of(reply("authorized", "false", "status", "Invalid", "sessionid", ""));
            }
            if (!str(patient, "status").equals("Active")) {
                return List.of(reply("authorized", "false", "status", patient.get("status"), "sessionid", ""));
            }
            if (!request.field("regId").isEmpty()) {
                patient.put("regId", request.field("regId"));
            }
            Map<String, Object> doctor = referralDoctor(api, str(patient, "refdoc"));
            Map<String, Object> login = reply("authorized", "true", "status", "Active",
                    "sessionid", api.newSession(patient), "session_name", "PHPSESSID",
                    "enabled", api.hospital.get("enabled"), "profile_pic", str(patient, "profile_pic"),
                    "recno", str(patient, "recno"), "dispname", dispname(api, patient),
                    "username", patient.get("name"), "primaryphone", patient.get("mobile"),
                    "password", patient.get("password"), "emailid", str(patient, "email"),
                    "dob", str(patient, "dob"), "gender", str(patient, "gender"),
                    "mnotify", str(patient, "mnotify"), "custid", api.hospital.get("cid"),
                    "hosid", api.hospital.get("hosid"), "hosname", api.hospital.get("name"),
                    "fdeskno", api.hospital.get("fdeskno"),
                    "referal_doc", doctor == null ? "0" : str(doctor, "recno"),
                    "refdocname", doctor == null ? "null" : str(doctor, "dispname"));
            return List.of(login);
        });

        // a new password, sent by SMS
        api.on("mreset", request -> {
            Map<String, Object> patient = api.patientByMobile(request.field("mobile"));
            if (patient == null || !str(api.hospital, "cid").equals(request.field("cid"))) {
                return List.of(reply("result", "false"));
            }
            String password = api.newPassword();
            patient.put("password", HospitalApi.md5(password));
            api.sms(str(patient, "mobile"), "Your new " + api.hospital.get("name") + " password is " + password);
            return List.of(reply("result", "true"));
        });

        // the dashboard: enabled features and the counts of the patient's lists
        api.on("mdash", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return List.of(HospitalApi.expired());
            }
            int unread = 0;
            for (Map<String, Object> question : api.listOf(patient, "questions")) {
                if (str(question, "docreadstatus").equals("0")) {
                    unread++;
                }
            }
            return List.of(reply("result", "true", "authorized", "true",
                    "enabled", api.hospital.get("enabled"),
                    "apt", api.listOf(patient, "appointments").size(),
                    "messages", api.messagesFor(patient).size(),
                    "qa", unread, "availqa", patient.get("qaCredits")));
        });

        api.on("mlogout", request -> List.of(reply("result",
                api.sessions.remove(request.field("sessionid")) != null ? "true" : "false")));

        api.on("mrefdoc", request -> {
            if (!str(api.hospital, "cid").equals(request.field("cid"))) {
                return reply("result", "false");
            }
            return reply("result", "true", "refdoctor", api.data.get("referralDoctors"));
        });
    }

    /** The salutation and name as the hospital's records show them, e.g. "MRS. ASHA MENON". */
    static String dispname(HospitalApi api, Map<String, Object> patient) {
        String salute = str(map(api.data.get("salutes")), str(patient, "salute"));
        return (salute.isEmpty() ? "" : salute + " ") + str(patient, "name").toUpperCase();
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
