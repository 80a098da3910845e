/*
 * Part of the hospital web API stand-in (see HospitalApi): appointments: locations, doctors, their
 * free slots and booking.
 */
package api;

import static api.HospitalApi.list;
import static api.HospitalApi.map;
import static api.HospitalApi.reply;
import static api.HospitalApi.str;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Appointments {

    /** How the app sends a date of appointment. */
    private static final DateTimeFormatter DOA = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private Appointments() {
    }

    static void register(HospitalApi api) {
        // the patient's appointments, in the order they were booked
        api.on("mapt", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            List<Object> app = new ArrayList<>();
            for (Map<String, Object> appointment : api.listOf(patient, "appointments")) {
                Map<String, Object> row = new LinkedHashMap<>(appointment);
                row.keySet().retainAll(List.of("apptype", "appdate", "apptime", "dispname", "status", "reason"));
                app.add(row);
            }
            return reply("result", "true", "authorized", "true", "app", app);
        });

        // the hospital's locations
        api.on("mlocation", request -> {
            if (api.session(request) == null) {
                return HospitalApi.expired();
            }
            return reply("result", "true", "authorized", "true", "location", api.data.get("locations"));
        });

        // the doctors of one speciality
        api.on("mspecdoc", request -> {
            if (api.session(request) == null) {
                return HospitalApi.expired();
            }
            List<Object> docspec = new ArrayList<>();
            for (Object o : list(api.data.get("doctors"))) {
                if (str(map(o), "speciality").equals(request.field("specid"))) {
                    docspec.add(reply("recno", map(o).get("recno"), "dispname", map(o).get("dispname")));
                }
            }
            return reply("result", "true", "authorized", "true", "docspec", docspec);
        });

        // a doctor's free slots on a date; an unknown doctor or date gives no slots at all
        api.on("mavail", request -> {
            if (api.session(request) == null) {
                return HospitalApi.expired();
            }
            Map<String, Object> doctor = doctor(api, request.field("docid"));
            LocalDate date = date(request.field("doa"));
            if (doctor == null || date == null) {
                return reply("result", "true", "authorized", "true", "available", "0");
            }
            Map<String, Object> slots = new LinkedHashMap<>();
            List<String> free = freeSlots(api, doctor, date);
            for (int i = 0; i < free.size(); i++) {
                slots.put(String.valueOf(i + 1), free.get(i));
            }
            return reply("result", "true", "authorized", "true", "available", free.isEmpty() ? "0" : "1",
                    "slots", slots);
        });

        // book a free slot; an e-consult uses one of the patient's e-consult credits
        api.on("maddapt", request -> {
            Map<String, Object> patient = api.session(request);
            if (patient == null) {
                return HospitalApi.expired();
            }
            Map<String, Object> doctor = doctor(api, request.field("docid"));
            LocalDate date = date(request.field("doa"));
            String time = request.field("apttime");
            long type = request.field("apptype").equals("2") ? 2 : 1;
            long credits = ((Number) patient.get("econsultCredits")).longValue();
            if (doctor == null || date == null || location(api, request.field("hosploc")) == null
                    || !freeSlots(api, doctor, date).contains(time) || (type == 2 && credits <= 0)) {
                return reply("result", "true", "authorized", "true", "booked", "-1");
            }
            if (type == 2) {
                patient.put("econsultCredits", credits - 1);
            }
            Map<String, Object> appointment = new LinkedHashMap<>();
            appointment.put("recno", api.newId());
            appointment.put("docid", doctor.get("recno"));
            appointment.put("hosploc", request.field("hosploc"));
            appointment.put("apptype", type);
            appointment.put("appdate", date.toString());
            appointment.put("apptime", time);
            appointment.put("dispname", doctor.get("dispname"));
            appointment.put("status", "Booked");
            appointment.put("reason", request.field("reason"));
            api.listOf(patient, "appointments").add(appointment);
            api.alert(patient, "4", (type == 2 ? "Your e-consult" : "Your appointment") + " with <b>"
                    + doctor.get("dispname") + "</b> on " + request.field("doa") + " at " + time.substring(0, 5) + " is booked.");
            return reply("result", "true", "authorized", "true", "booked", "1");
        });
    }

    /**
     * The doctor's slots on that date less those booked by any patient; none on a day that is not
     * among the doctor's "days" (1 Monday to 7 Sunday).
     */
    private static List<String> freeSlots(HospitalApi api, Map<String, Object> doctor, LocalDate date) {
        List<String> free = new ArrayList<>();
        if (!list(doctor.get("days")).contains((long) date.getDayOfWeek().getValue())) {
            return free;
        }
        for (Object slot : list(doctor.get("slots"))) {
            free.add(slot.toString());
        }
        for (Map<String, Object> patient : api.patients) {
            for (Map<String, Object> appointment : api.listOf(patient, "appointments")) {
                if (str(appointment, "docid").equals(str(doctor, "recno"))
                        && str(appointment, "appdate").equals(date.toString())) {
                    free.remove(str(appointment, "apptime"));
                }
            }
        }
        return free;
    }

    private static Map<String, Object> doctor(HospitalApi api, String recno) {
        return byRecno(api.data.get("doctors"), recno);
    }

    private static Map<String, Object> location(HospitalApi api, String recno) {
        return byRecno(api.data.get("locations"), recno);
    }

    private static Map<String, Object> byRecno(Object rows, String recno) {
        for (Object o : list(rows)) {
            if (str(map(o), "recno").equals(recno)) {
                return map(o);
            }
        }
        return null;
    }

    private static LocalDate date(String doa) {
        try {
            return LocalDate.parse(doa, DOA);
        } catch (Exception e) {
            return null;
        }
    }
}
