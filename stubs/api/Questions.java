/*
 * Part of the hospital web API stand-in (see HospitalApi): questions and answers, and the credits
 * that asking and e-consults use.
 *
 * A patient's questions are kept in listOf(patient, "questions"), starting with those that the
 * data file holds for the patient's mobile under "questions". Each keeps its conversation (the
 * replies after the question itself) under "answers", its times as yyyy-MM-dd HH:mm:ss, and
 * "docreadstatus" "0" while the patient has an answer not yet read. The stand-in cannot answer
 * like the hospital's staff would: the answers in the data file stand for theirs.
 */
package api;

import static api.HospitalApi.list;
import static api.HospitalApi.map;
import static api.HospitalApi.reply;
import static api.HospitalApi.str;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Questions {

    /** How the conversation screen reads an answer's time. */
    private static final DateTimeFormatter ANSWER = DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);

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

        // the patient's questions, newest first
        api.on("mqa", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> question : api.listOf(patient, "questions")) {
                rows.add(row(api, patient, question));
            }
            return reply("result", "true", "authorized", "true", "qalist", rows);
        });

        // one conversation; reading it marks its answers read
        api.on("mviewqa", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            Map<String, Object> question = find(api, patient, request.field("qid"));
            if (question == null) {
                return reply("result", "true", "authorized", "true", "avail", 0);
            }
            List<Object> answers = new ArrayList<>();
            for (Object o : list(question.get("answers"))) {
                Map<String, Object> answer = map(o);
                answers.add(reply("recno", answer.get("recno"), "qaid", question.get("qid"),
                        "sentmsg", answer.get("sentmsg"),
                        "senton", LocalDateTime.parse(str(answer, "senton"), HospitalApi.STORED).format(ANSWER),
                        "dispname", answer.get("dispname"), "readstatus", str(answer, "readstatus")));
                answer.put("readstatus", "1");
            }
            question.put("docreadstatus", "1");
            return reply("result", "true", "authorized", "true", "avail", 1,
                    "master", reply("recno", question.get("qid")), "answers", answers);
        });

        // a new question to the hospital or the referral doctor; it uses one credit
        api.on("mnewqa", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            int credits = Integer.parseInt(str(patient, "qaCredits"));
            String subject = request.field("subj");
            String text = request.field("question");
            String doctor = request.field("doclist");
            if (credits <= 0 && credits != -1) {
                return reply("result", "true", "authorized", "true", "added", 2, "fileupload", 0);
            }
            if (subject.isEmpty() || text.isEmpty() || doctorName(api, doctor) == null) {
                return reply("result", "true", "authorized", "true", "added", 0, "fileupload", 0);
            }
            HospitalApi.Upload upload = request.file();
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("qid", api.newId());
            question.put("docid", doctor);
            question.put("qtitle", subject);
            question.put("qdesc", html(text) + attachment(api, question, upload));
            question.put("created", HospitalApi.now());
            question.put("modified", HospitalApi.now());
            question.put("status", "Pending");
            question.put("iscompleted", "0");
            question.put("docreadstatus", "1");
            question.put("answers", new ArrayList<>());
            api.listOf(patient, "questions").add(0, question);
            if (credits > 0) {
                patient.put("qaCredits", credits - 1);
            }
            api.alert(patient, "5", "Your question <b>" + html(subject) + "</b> to " + doctorName(api, doctor)
                    + " has been received. You will have an answer within " + turnaround(api) + ".");
            return reply("result", "true", "authorized", "true", "added", 1, "fileupload", upload == null ? 0 : 1);
        });

        // the patient's reply in a conversation; close=1 marks the question answered
        api.on("mreply", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            Map<String, Object> question = find(api, patient, request.field("qid"));
            if (question == null || str(question, "iscompleted").equals("1") || request.field("reply").isEmpty()) {
                return reply("result", "true", "authorized", "true", "qstatus", 0, "fileupload", 0);
            }
            HospitalApi.Upload upload = request.file();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("recno", api.newId());
            answer.put("sentmsg", html(request.field("reply")) + attachment(api, answer, upload));
            answer.put("senton", HospitalApi.now());
            answer.put("dispname", Accounts.dispname(api, patient));
            answer.put("readstatus", "1");
            List<Object> answers = list(question.get("answers"));
            answers.add(answer);
            question.put("answers", answers);
            question.put("modified", HospitalApi.now());
            if (request.field("close").equals("1")) {
                question.put("iscompleted", "1");
                question.put("status", "Completed");
                question.put("rating", request.field("value"));
                question.put("comments", request.field("comments"));
            } else {
                question.put("status", "Pending");
            }
            return reply("result", "true", "authorized", "true", "qstatus", 1, "fileupload", upload == null ? 0 : 1);
        });
    }

    /** The question as a row of the list. */
    private static Map<String, Object> row(HospitalApi api, Map<String, Object> patient, Map<String, Object> question) {
        boolean pending = str(question, "status").equals("Pending");
        boolean late = LocalDateTime.parse(str(question, "modified"), HospitalApi.STORED)
                .plusHours(Long.parseLong(str(api.data, "qaTurnaroundHours"))).isBefore(LocalDateTime.now());
        return reply("qid", question.get("qid"), "custid", api.hospital.get("cid"), "askrfeed", 1,
                "patid", patient.get("recno"), "docid", str(question, "docid"),
                "docreadstatus", str(question, "docreadstatus"), "iscompleted", str(question, "iscompleted"),
                "qtitle", question.get("qtitle"), "qdesc", question.get("qdesc"),
                "created", question.get("created"), "modified", question.get("modified"),
                "turnaround", pending ? turnaround(api) : "", "trcolor", late ? "0" : "1",
                "status", question.get("status"));
    }

    private static Map<String, Object> find(HospitalApi api, Map<String, Object> patient, String qid) {
        for (Map<String, Object> question : api.listOf(patient, "questions")) {
            if (str(question, "qid").equals(qid)) {
                return question;
            }
        }
        return null;
    }

    /** The hospital (its hosid) or a referral doctor, by the id that the app sends; null if neither. */
    private static String doctorName(HospitalApi api, String id) {
        if (str(api.hospital, "hosid").equals(id)) {
            return str(api.hospital, "name");
        }
        Map<String, Object> doctor = Accounts.referralDoctor(api, id);
        return doctor == null ? null : str(doctor, "dispname");
    }

    private static String turnaround(HospitalApi api) {
        return str(api.data, "qaTurnaroundHours") + " hrs";
    }

    /** Keeps an uploaded file with the message and gives back its link, "" without a file. */
    private static String attachment(HospitalApi api, Map<String, Object> message, HospitalApi.Upload upload) {
        if (upload == null) {
            return "";
        }
        String path = api.keep(upload, "questions");
        message.put("attachment", path);
        return "<p>Attachment: <a href=\"" + path + "\">" + html(upload.fileName) + "</a></p>";
    }

    /** Typed text as HTML. */
    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }
}
