/*
 * Replacement of the hospital back end (HIS) state: the in-memory data the server replacement
 * serves to both app layers, seeded from server/seed.json. Clinic dates are kept as day offsets
 * from today in the seed, so the data never goes stale.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HospitalState {

    /** A refused operation: the code and message the client gets. */
    public static class Refused extends RuntimeException {
        public final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }

        public Refused(String message) {
            this(0, message);
        }
    }

    public static class Hospital {
        public String hospitalCode, hospitalName, hospitalAddress, hospitalPhone, hospitalDesc, imgUrl;
        public String latitude, longitude;
        /** mm layer: "3" when it registers for the same day; its settings (paramCode, paramValue). */
        public String isSupportReg;
        public List<Map<String, String>> hosParams = new ArrayList<Map<String, String>>();
    }

    public static class Department {
        public String code, name;
        public List<Room> rooms = new ArrayList<Room>();
    }

    /** A clinic room (the HIS "depid"); its code is what the app sends as depid. */
    public static class Room {
        public String code, name, position, introduce;
    }

    public static class Card {
        public String cardNo, cardNoType;
    }

    public static class User {
        public String userId, name, idNo, phoneNumber, password, address, guarderIdNo;
        public List<Card> cards = new ArrayList<Card>();
        /** mm layer: frequent patients, followed doctors (expertIds), collected reports (reportIds), read and deleted messages (msgIds). */
        public List<Patient> patients = new ArrayList<Patient>();
        public List<String> followed = new ArrayList<String>(), collected = new ArrayList<String>();
        public List<String> readMessages = new ArrayList<String>(), deletedMessages = new ArrayList<String>();
    }

    /** A frequent patient a user keeps in the mm layer (besides himself). */
    public static class Patient {
        public String patientID, patientName, patientPhoneNum, guarderIdNo;
    }

    public static class Doctor {
        public String expertId, expertName, expertTitle, expertDesc, expertSpeciality, imgUrl, depid;
    }

    /** One schedule (slot pool); field names as the schedule beans read them. */
    public static class Schedule {
        public String scheduFlow, clinicDate, seeTime, registerFlag = "1", stopFlag = "0";
        public String registerFee, diagnoseFee, additionalFee, totalFee;
        public int registerCount, remainCount;
        @JSONField(serialize = false) public int day, currentNo;
        @JSONField(serialize = false) public String depid, expertId;
    }

    /** A booking (typeId "2") or a same-day registration (typeId "1") of one patient. */
    public static class Booking {
        public String preRegisterFlow, registerFlow, idNo, name, cardNo, cardNoType, scheduFlow;
        public String expertName, imgUrl, departmentName, position, clinicDate, seeTime;
        public String registerFee, diagnoseFee, additionalFee, totalFee;
        public String orderNo, verifyCode, typeId = "2", registerFlag = "0", needPayStatus = "1";
        @JSONField(serialize = false) public boolean cancelled;
        @JSONField(serialize = false) public String phone;
    }

    public static class Item {
        public String itemClass, itemName, itemSpec, itemAmount, itemUnit, itemPrice, itemCharges;
    }

    public static class Attach {
        public String dupInvoiceCode, dupInvoiceName, excDeptName, excDeptId, price, flow, windowNo;
    }

    /** A prescription (cost item group) of one visit; paid ones carry their invoice rows. */
    public static class Prescription {
        public String preNo, idNo, registerFlow, departmentName, expertName, diagnoseName, totalFee, imgUrl;
        public String selfbillFlag = "0", noSelfbillReson = "";
        public List<Item> item1 = new ArrayList<Item>();
        public List<Attach> item2 = new ArrayList<Attach>();
        @JSONField(serialize = false) public String excDeptName;
        @JSONField(serialize = false) public boolean paid;
    }

    /** A payment order; its number is the TN handed to the payment plugin. */
    public static class Order {
        public String orderNo, kind, typeId, reserveCode, cardNo, cardNoType, payType, totalFee, tradeTime;
        public List<String> preNos = new ArrayList<String>();
        public boolean paid;
        /** Whom the order is for (a frequent patient of the mm user may have no account). */
        public User patient;
        /** The registration a paid register order made. */
        public Booking booking;
    }

    public static class Report {
        public String barCodeNo, idNo, reportId, reportType, reportDate, printFlag;
    }

    public static class Version {
        public String productName, version, upgradeUrl, versionInfo, maxType, remarksUpdate;
        public long contentLength;
    }

    /** A device registered with the push service for a product. */
    public static class Device {
        /** What the device last told of itself: product, version, channel, phone model... */
        public final Map<String, String> info = new HashMap<String, String>();
        /** The account (ID number) bound to it, "" when none; whether it takes push messages. */
        public String appAccount = "";
        public boolean receive = true;
    }

    public static class Code {
        public String phoneNumber, businessType, code;
    }

    // Seeded lists (field names = the keys of seed.json)
    public List<Hospital> hospitals = new ArrayList<Hospital>();
    public List<Department> departments = new ArrayList<Department>();
    public List<User> users = new ArrayList<User>();
    public List<Doctor> doctors = new ArrayList<Doctor>();
    public List<Schedule> schedules = new ArrayList<Schedule>();
    public List<Booking> bookings = new ArrayList<Booking>();
    public List<Prescription> prescriptions = new ArrayList<Prescription>();
    public List<Report> reports = new ArrayList<Report>();
    public List<Version> versions = new ArrayList<Version>();
    /** Product settings of the mm layer (getProductParam): code -> value. */
    public Map<String, String> productParams = new HashMap<String, String>();
    /** The config centre's service addresses of each product (HSPSService property -> URL). */
    public Map<String, Map<String, String>> manifests = new HashMap<String, Map<String, String>>();

    // Run-time state
    public final Map<String, Order> orders = new HashMap<String, Order>();
    public final Map<String, Code> codes = new HashMap<String, Code>();
    public final Map<String, String> sessions = new HashMap<String, String>();
    /** Push registrations by device id and product ("userPkId/productName"). */
    public final Map<String, Device> devices = new HashMap<String, Device>();
    public String lastLogin, lastOrderNo;
    private int seq = 100;
    private final Random random = new Random();

    /** A fresh state from the seed resource server/seed.json. */
    public static HospitalState load() {
        try (InputStream in = HospitalState.class.getResourceAsStream("/server/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            HospitalState state = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), HospitalState.class);
            state.init();
            return state;
        } catch (IOException e) {
            throw new IllegalStateException("server/seed.json", e);
        }
    }

    private void init() {
        for (Schedule s : schedules) s.clinicDate = date(s.day);
        List<Booking> seeded = bookings;
        bookings = new ArrayList<Booking>();
        for (Booking b : seeded) {
            Booking made = book(user(b.idNo), schedule(b.scheduFlow), b.cardNo);
            if (b.registerFlow != null) {
                made.registerFlow = b.registerFlow;
                made.registerFlag = "1";
                made.needPayStatus = "0";
            }
        }
    }

    public static String date(int day) {
        return LocalDate.now().plusDays(day).toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String next(String prefix) {
        return prefix + String.format("%06d", ++seq);
    }

    // ---------------------------------------------------------------- lookups

    public synchronized Hospital hospital(String code) {
        for (Hospital h : hospitals) if (h.hospitalCode.equals(code)) return h;
        throw new Refused("医院不存在");
    }

    public synchronized User user(String idNo) {
        for (User u : users) if (u.idNo.equalsIgnoreCase(String.valueOf(idNo))) return u;
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) if (u.phoneNumber.equals(phone)) return u;
        return null;
    }

    /**
     * Whom the user books or registers for in the mm layer: himself, or one of his frequent
     * patients (as the account he has, or as a patient of no account); null for anyone else.
     */
    public synchronized User patientOf(User user, String idNo) {
        if (user.idNo.equalsIgnoreCase(idNo)) return user;
        for (Patient p : user.patients) {
            if (!p.patientID.equalsIgnoreCase(idNo)) continue;
            User patient = user(idNo);
            if (patient == null) {
                patient = new User();
                patient.idNo = p.patientID;
                patient.name = p.patientName;
                patient.phoneNumber = p.patientPhoneNum;
            }
            return patient;
        }
        return null;
    }

    synchronized User existingUser(String idNo) {
        User user = user(idNo);
        if (user == null) throw new Refused("该身份证号尚未注册");
        return user;
    }

    public synchronized Room room(String code) {
        for (Department d : departments) for (Room r : d.rooms) if (r.code.equals(code)) return r;
        throw new Refused("科室不存在");
    }

    public synchronized Doctor doctor(String expertId) {
        for (Doctor d : doctors) if (d.expertId.equals(expertId)) return d;
        return null;
    }

    public synchronized Schedule schedule(String flow) {
        for (Schedule s : schedules) if (s.scheduFlow.equals(flow)) return s;
        return null;
    }

    /** The room's schedules from today on; expertId null = the general clinic's. */
    public synchronized List<Schedule> schedules(String depid, String expertId, boolean general) {
        List<Schedule> list = new ArrayList<Schedule>();
        for (Schedule s : schedules) {
            if (s.day >= 0 && s.depid.equals(depid) && (general ? s.expertId == null
                    : expertId == null || expertId.equals(s.expertId))) list.add(s);
        }
        list.sort((a, b) -> (a.clinicDate + a.seeTime).compareTo(b.clinicDate + b.seeTime));
        return list;
    }

    public synchronized List<Doctor> doctors(String depid) {
        List<Doctor> list = new ArrayList<Doctor>();
        for (Doctor d : doctors) if (d.depid.equals(depid)) list.add(d);
        return list;
    }

    // ---------------------------------------------------------------- account

    public synchronized User login(String idNo, String password) {
        User user = user(idNo);
        if (user == null || !user.password.equals(password)) throw new Refused("身份证号或密码错误");
        String token = Long.toHexString(random.nextLong());
        sessions.put(token, user.idNo);
        lastLogin = token;
        return user;
    }

    /** The user of a session token; without one, the last login on this server (one device). */
    public synchronized User sessionUser(String token) {
        String idNo = sessions.get(token == null ? lastLogin : token);
        return idNo == null ? null : user(idNo);
    }

    /** Checks that an ID and phone may register: 1006 the ID is registered, 1007 the phone is. */
    public synchronized void canRegister(String idNo, String phone) {
        if (user(idNo) != null) throw new Refused(1006, "该身份证号已注册");
        if (phone != null && userByPhone(phone) != null) throw new Refused(1007, "该手机号已被其他用户注册");
    }

    /** Issues an SMS code: type "1" register (to the given phone), "2" reset (to the user's phone). Returns the phone. */
    public synchronized String issueCode(String idNo, String phone, String type) {
        if ("2".equals(type)) {
            phone = existingUser(idNo).phoneNumber;
        } else {
            canRegister(idNo, phone);
            if (phone == null || phone.isEmpty()) throw new Refused("请输入手机号");
        }
        Code code = new Code();
        code.phoneNumber = phone;
        code.businessType = type;
        code.code = String.format("%06d", random.nextInt(1000000));
        codes.put(idNo.toUpperCase(), code);
        return phone;
    }

    /** The SMS code last issued for an ID (what the phone would receive), or null. */
    public synchronized String lastCode(String idNo) {
        Code code = codes.get(idNo.toUpperCase());
        return code == null ? null : code.code;
    }

    /** Uses the SMS code issued under this ID (type, phone: any when null), or refuses. */
    synchronized Code useCode(String idNo, String phone, String type, String value) {
        Code code = codes.get(String.valueOf(idNo).toUpperCase());
        if (code == null || type != null && !code.businessType.equals(type) || !code.code.equals(value)
                || phone != null && !phone.equals(code.phoneNumber)) throw new Refused("验证码错误");
        return codes.remove(idNo.toUpperCase());
    }

    public synchronized User register(String name, String idNo, String phone, String guarderIdNo, String password, String code) {
        canRegister(idNo, phone);
        useCode(idNo, phone, "1", code);
        User user = new User();
        user.userId = String.valueOf(1000 + users.size() + 1);
        user.name = name;
        user.idNo = idNo;
        user.phoneNumber = phone;
        user.guarderIdNo = guarderIdNo;
        user.password = password;
        user.address = "";
        users.add(user);
        return user;
    }

    public synchronized void resetPassword(String idNo, String password, String code) {
        User user = existingUser(idNo);
        useCode(idNo, null, "2", code);
        user.password = password;
    }

    // ---------------------------------------------------------------- bookings

    /** Books a slot of a schedule for a patient: the remaining count falls by one. */
    public synchronized Booking reserve(String idNo, String scheduFlow, String cardNo) {
        return reserve(existingUser(idNo), scheduFlow, cardNo);
    }

    public synchronized Booking reserve(User user, String scheduFlow, String cardNo) {
        Schedule s = schedule(scheduFlow);
        if (s == null) throw new Refused("该排班不存在");
        for (Booking b : bookings) {
            if (!b.cancelled && b.idNo.equals(user.idNo) && b.scheduFlow.equals(scheduFlow))
                throw new Refused("您已预约该时段，请勿重复预约");
        }
        if (s.day < 0) throw new Refused("该排班已过期");
        if ("1".equals(s.stopFlag)) throw new Refused("该医生已停诊，请选择其他时段");
        return book(user, s, cardNo);
    }

    private Booking book(User user, Schedule s, String cardNo) {
        if (s.remainCount <= 0) throw new Refused("该时段号源已约满，请选择其他时段");
        s.remainCount--;
        Room room = room(s.depid);
        Doctor doctor = s.expertId == null ? null : doctor(s.expertId);
        Booking b = new Booking();
        b.preRegisterFlow = next("Y");
        b.registerFlow = next("G");
        b.idNo = user.idNo;
        b.name = user.name;
        b.phone = user.phoneNumber;
        b.cardNo = cardNo == null ? "" : cardNo;
        b.cardNoType = "2";
        for (Card c : user.cards) if (c.cardNo.equals(b.cardNo)) b.cardNoType = c.cardNoType;
        b.scheduFlow = s.scheduFlow;
        b.expertName = doctor == null ? "普通门诊" : doctor.expertName;
        b.imgUrl = doctor == null ? "" : doctor.imgUrl;
        b.departmentName = room.name;
        b.position = room.position;
        b.clinicDate = s.clinicDate;
        b.seeTime = s.seeTime;
        b.registerFee = s.registerFee;
        b.diagnoseFee = s.diagnoseFee;
        b.additionalFee = s.additionalFee;
        b.totalFee = s.totalFee;
        b.orderNo = String.valueOf(s.registerCount - s.remainCount);
        b.verifyCode = String.format("%06d", random.nextInt(1000000));
        bookings.add(b);
        return b;
    }

    public synchronized Booking booking(String flow) {
        for (Booking b : bookings) {
            if (!b.cancelled && (flow.equals(b.preRegisterFlow) || flow.equals(b.registerFlow))) return b;
        }
        return null;
    }

    /** "1" while a booking may still be cancelled: not registered and before its clinic day. */
    public static String cancelFlag(Booking b) {
        return "0".equals(b.registerFlag) && b.clinicDate.compareTo(date(0)) > 0 ? "1" : "0";
    }

    private Booking ownBooking(String idNo, String flow) {
        Booking b = flow == null ? null : booking(flow);
        if (b == null || !b.idNo.equalsIgnoreCase(idNo)) throw new Refused("预约记录不存在");
        return b;
    }

    /** Cancels a booking of this patient and gives its slot back. */
    public synchronized void cancel(String idNo, String reserveCode) {
        Booking b = ownBooking(idNo, reserveCode);
        if ("1".equals(b.registerFlag)) throw new Refused("已挂号的预约不能取消");
        if ("0".equals(cancelFlag(b))) throw new Refused("抱歉，取消预约需在就诊当天零点之前");
        b.cancelled = true;
        schedule(b.scheduFlow).remainCount++;
    }

    /** The patient's bookings, all of them or today's only, by clinic date. */
    public synchronized List<Booking> bookings(String idNo, boolean todayOnly) {
        existingUser(idNo);
        List<Booking> list = new ArrayList<Booking>();
        for (Booking b : bookings) {
            if (!b.cancelled && b.idNo.equalsIgnoreCase(idNo) && (!todayOnly || b.clinicDate.equals(date(0)))) list.add(b);
        }
        list.sort((a, b) -> (a.clinicDate + a.seeTime).compareTo(b.clinicDate + b.seeTime));
        return list;
    }

    /** The number the clinic of this booking is calling now ("0" before its day). */
    public synchronized String currentNo(Booking b) {
        Schedule s = schedule(b.scheduFlow);
        return s == null || s.day > 0 ? "0" : String.valueOf(s.currentNo);
    }

    // ---------------------------------------------------------------- costs and payment

    /** The patient's prescriptions, or those of one visit when registerFlow is given. */
    public synchronized List<Prescription> prescriptions(String idNo, String registerFlow) {
        List<Prescription> list = new ArrayList<Prescription>();
        for (Prescription p : prescriptions) {
            if (registerFlow != null ? registerFlow.equals(p.registerFlow) : p.idNo.equalsIgnoreCase(idNo)) list.add(p);
        }
        return list;
    }

    public synchronized Prescription prescription(String preNo) {
        for (Prescription p : prescriptions) if (p.preNo.equals(preNo)) return p;
        return null;
    }

    public static String sum(List<String> fees) {
        BigDecimal total = BigDecimal.ZERO;
        for (String fee : fees) total = total.add(new BigDecimal(fee));
        return total.setScale(2).toPlainString();
    }

    private Order order(String kind, User patient, String payType) {
        Order o = new Order();
        o.orderNo = next("TN" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        o.kind = kind;
        o.patient = patient;
        o.payType = payType;
        orders.put(o.orderNo, o);
        lastOrderNo = o.orderNo;
        return o;
    }

    /** An order for unpaid prescriptions (numbers comma separated) of this patient. */
    public synchronized Order payPrescriptions(String idNo, String preNos, String payType) {
        User patient = existingUser(idNo);
        List<String> fees = new ArrayList<String>();
        List<String> nos = new ArrayList<String>();
        for (String no : String.valueOf(preNos).split(",")) {
            Prescription p = prescription(no.trim());
            if (p == null || !p.idNo.equalsIgnoreCase(idNo)) throw new Refused("处方不存在：" + no);
            if (p.paid) throw new Refused("处方已缴费：" + no);
            nos.add(p.preNo);
            fees.add(p.totalFee);
        }
        Order o = order("prenos", patient, payType);
        o.preNos = nos;
        o.totalFee = sum(fees);
        return o;
    }

    /**
     * An order for a registration fee: typeId "1" registers on a schedule today (reserveCode =
     * scheduFlow), "2" registers a booking (reserveCode = its reserve or register flow).
     */
    public synchronized Order payRegistration(User patient, String typeId, String reserveCode, String cardNo, String cardNoType, String payType) {
        String fee;
        if ("1".equals(typeId)) {
            Schedule s = schedule(reserveCode);
            if (s == null || s.day != 0) throw new Refused("当日排班不存在");
            if ("1".equals(s.stopFlag)) throw new Refused("该医生已停诊，请选择其他时段");
            if (s.remainCount <= 0) throw new Refused("该时段号源已挂满，请选择其他时段");
            fee = s.totalFee;
        } else {
            Booking b = ownBooking(patient.idNo, reserveCode);
            if ("1".equals(b.registerFlag)) throw new Refused("该预约已缴费");
            fee = b.totalFee;
        }
        Order o = order("register", patient, payType);
        o.typeId = typeId;
        o.reserveCode = reserveCode;
        o.cardNo = cardNo;
        o.cardNoType = cardNoType;
        o.totalFee = fee;
        return o;
    }

    public synchronized Order order(String orderNo) {
        return orderNo == null ? null : orders.get(orderNo);
    }

    /**
     * Marks an order paid, as the payment platform's notice would, and settles it: the
     * prescriptions move to paid with their invoice rows, or the registration is made.
     * Only tests (or a person at the standalone server) call this: the payment stand-in answers unpaid.
     */
    public synchronized boolean markPaid(String orderNo) {
        Order o = order(orderNo);
        if (o == null || o.paid) return false;
        if ("prenos".equals(o.kind)) {
            for (String no : o.preNos) {
                Prescription p = prescription(no);
                p.paid = true;
                Attach a = new Attach();
                a.dupInvoiceCode = next("FP");
                a.dupInvoiceName = "门诊收费票据副联";
                a.excDeptName = p.excDeptName;
                a.price = p.totalFee;
                a.flow = o.orderNo;
                a.windowNo = "1";
                p.item2.add(a);
            }
        } else {
            Booking b;
            if ("1".equals(o.typeId)) {
                b = book(o.patient, schedule(o.reserveCode), o.cardNo);
                b.typeId = "1";
                if (o.cardNoType != null) b.cardNoType = o.cardNoType;
            } else {
                b = booking(o.reserveCode);
            }
            b.registerFlag = "1";
            b.needPayStatus = "0";
            o.booking = b;
        }
        o.paid = true;
        o.tradeTime = now();
        return true;
    }

    // ---------------------------------------------------------------- reports and versions

    public synchronized List<Report> reports(String barCodeNo) {
        List<Report> list = new ArrayList<Report>();
        for (Report r : reports) if (r.barCodeNo.equals(barCodeNo)) list.add(r);
        return list;
    }

    /** The newest version of a product, or null when the server knows none. */
    public synchronized Version latest(String productName) {
        for (Version v : versions) if (v.productName.equalsIgnoreCase(String.valueOf(productName))) return v;
        return null;
    }

    /** Compares versions by their numbers ("AND1.0" &lt; "1.1"). */
    public static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).replaceAll("[^0-9.]", "").split("\\.");
        String[] y = String.valueOf(b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }
}
