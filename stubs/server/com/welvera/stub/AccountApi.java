/*
 * Stand-in for the app's REST server: the account endpoints (login, activation, forgotten password or
 * username, change password) over the users of stubs/server/data/users.json.
 */
package com.welvera.stub;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    /** One account of users.json. */
    public static class User {
        public String username, password, email, companyName, activationCode;
        public boolean activated, mustChangePassword;
    }

    private final List<User> users;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** device -> username that signed in there and must now choose a new password (it has no token yet). */
    private final Map<String, String> pendingChange = new ConcurrentHashMap<>();
    /** What the server sent by e-mail (activation codes, reset notes), newest last: "to: text". */
    public final List<String> mails = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public AccountApi(StubServer server) throws IOException {
        users = StubServer.GSON.fromJson(StubServer.data("users.json"), new TypeToken<List<User>>() {
        }.getType());
        server.route("POST", "/v1/login", this::login);
        server.route("POST", "/v1/activation", this::activation);
        server.route("POST", "/v1/activation/resend", this::resend);
        server.route("POST", "/v1/forgotPassword", this::forgotPassword);
        server.route("POST", "/v1/forgotUsername", this::forgotUsername);
        server.route("POST", "/v1/changePassword", this::changePassword);
    }

    /** The username that a token was issued to, or null. */
    public String userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public User user(String username) {
        for (User u : users) if (u.username.equalsIgnoreCase(username == null ? "" : username)) return u;
        return null;
    }

    private Object login(StubServer.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        User u = user(text(body, "username"));
        if (u == null || !u.password.equals(text(body, "password")))
            return StubServer.answer("fail", "Invalid username or password");
        if (!u.activated) {
            Map<String, Object> m = StubServer.answer("fail", "Your account is not activated yet. Enter the activation code sent to " + u.email);
            m.put("action", "activation");
            return m;
        }
        return signIn(u, r.device);
    }

    private Object activation(StubServer.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        User u = user(text(body, "username"));
        if (u == null) return StubServer.answer("fail", "Unknown account");
        if (u.activated) return StubServer.answer("fail", "This account is already activated");
        if (u.activationCode == null || !u.activationCode.equals(text(body, "activationCode")))
            return StubServer.answer("fail", "The activation code is not valid");
        u.activated = true;
        u.activationCode = null;
        return signIn(u, r.device);
    }

    /** An active account gets a token, unless it must first change its password. */
    private Map<String, Object> signIn(User u, String device) {
        if (u.mustChangePassword) {
            pendingChange.put(device, u.username);
            Map<String, Object> m = StubServer.answer("success", "Please choose a new password");
            m.put("action", "changePassword");
            return m;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.username);
        Map<String, Object> m = StubServer.answer("success", null);
        m.put("token", token);
        m.put("companyName", u.companyName);
        return m;
    }

    private Object resend(StubServer.Request r) {
        User u = user(r.query.get("username"));
        if (u == null) return StubServer.answer("fail", "Unknown account");
        if (u.activated) return StubServer.answer("fail", "This account is already activated");
        u.activationCode = String.format("%06d", random.nextInt(1000000));
        mail(u.email, "Your activation code is " + u.activationCode);
        return StubServer.answer("success", "A new activation code has been sent to " + u.email);
    }

    private Object forgotPassword(StubServer.Request r) {
        User u = user(r.query.get("username"));
        if (u == null) return StubServer.answer("fail", "No account has this username");
        mail(u.email, "Reset the password of " + u.username);
        return StubServer.answer("success", "Password reset instructions have been sent to " + u.email);
    }

    private Object forgotUsername(StubServer.Request r) {
        String email = r.query.get("email");
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : users)
            if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("username", u.username);
                s.put("companyName", u.companyName);
                list.add(s);
            }
        Map<String, Object> m = StubServer.answer("success", null);
        m.put("subscriberList", list);
        return m;
    }

    /** The account is the token's, else the one that signed in from this device and must change its password. */
    private Object changePassword(StubServer.Request r) {
        String username = tokenUser(r);
        if (username == null) username = pendingChange.get(r.device);
        String password = r.query.get("password");
        if (username == null) return StubServer.answer("fail", "Please sign in again");
        if (password == null || password.isEmpty()) return StubServer.answer("fail", "The new password is empty");
        User u = user(username);
        u.password = password;
        u.mustChangePassword = false;
        pendingChange.remove(r.device);
        tokens.values().removeIf(username::equals);
        return StubServer.answer("success", "Your password has been changed");
    }

    private String tokenUser(StubServer.Request r) {
        return userOfToken(r.headers.get("token"));
    }

    private void mail(String to, String text) {
        synchronized (mails) {
            mails.add(to + ": " + text);
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
