/*
 * Part of the hospital web API stand-in (see HospitalApi): the patient's profile and photo.
 */
package api;

import static api.HospitalApi.reply;
import static api.HospitalApi.str;

import java.util.List;
import java.util.Map;

final class Profile {

    private Profile() {
    }

    static void register(HospitalApi api) {
        // the profile as the editor shows it (the app reads it under the key "profie")
        api.on("mprofile", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            String refdoc = str(patient, "refdoc");
            Map<String, Object> profile = reply("recno", patient.get("recno"), "name", str(patient, "name"),
                    "email", str(patient, "email"), "primaryphone", str(patient, "mobile"),
                    "dob", str(patient, "dob"), "profile_pic", str(patient, "profile_pic"),
                    "gender", str(patient, "gender"), "mnotify", or(str(patient, "mnotify"), "1"),
                    "mweek", or(str(patient, "mweek"), "12"), "referal_doc", or(refdoc, "null"));
            return reply("result", "true", "authorized", "true", "profie", List.of(profile));
        });

        // saves the profile, as a form post or as multipart with the photo in "profile_photo";
        // the mobile number stays: the hospital changes it
        api.on("muppro", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            if (request.field("name").isEmpty()) {
                return reply("result", "true", "authorized", "true", "dataupdate", 0, "fileupload", 0);
            }
            patient.put("name", request.field("name"));
            patient.put("email", request.field("email"));
            if (request.field("dob").matches("\\d{2}-\\d{2}-\\d{4}")) {
                patient.put("dob", request.field("dob"));
            }
            for (String key : new String[] {"gender", "mnotify", "mweek", "refdoc"}) {
                if (!request.field(key).isEmpty()) {
                    patient.put(key, request.field(key));
                }
            }
            HospitalApi.Upload photo = request.files.get("profile_photo");
            if (photo != null) {
                patient.put("profile_pic", api.keep(photo, "profile"));
            }
            return reply("result", "true", "authorized", "true", "dataupdate", 1,
                    "fileupload", photo != null ? 1 : 0);
        });
    }

    private static String or(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }
}
