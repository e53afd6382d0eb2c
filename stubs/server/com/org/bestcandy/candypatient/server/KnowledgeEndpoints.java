// Stand-in for the app's server, continued: the knowledge, cookbook and media screens' endpoints (knowledge
// sub-categories, bookmarked articles, shares, foods from data/foods.json, media search and bookmarks).
package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class KnowledgeEndpoints {
    private KnowledgeEndpoints() {
    }

    static void register(CandyServer s) {
        JsonArray categories;
        JsonObject foods;
        try {
            categories = s.read("knowledge.json").getAsJsonArray();
            foods = s.read("foods.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        // ---- knowledge: the direct sub-categories "<categoryId>-<n>" of a category
        s.on("getSubCategory", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : categories) {
                String id = e.getAsJsonObject().get("categoryId").getAsString();
                String prefix = r.param("categoryId") + "-";
                if (id.startsWith(prefix) && !id.substring(prefix.length()).contains("-")) {
                    list.add(e.deepCopy());
                }
            }
            return CandyServer.ok("categoryList", list);
        });
        s.on("getArticleIsEnshrine", r -> {
            CandyServer.User u = s.user(r);
            JsonObject o = CandyServer.ok();
            o.addProperty("isEnshrine", u.enshrined.contains(article(s, r.param("articleId")).get("articleId").getAsString()));
            return o;
        });
        s.on("enshrineArticle", r -> {
            CandyServer.User u = s.user(r);
            String id = article(s, r.param("articleId")).get("articleId").getAsString();
            if ("true".equals(r.param("isEnshrine"))) {
                u.enshrined.add(id);
            } else {
                u.enshrined.remove(id);
            }
            JsonObject o = CandyServer.ok();
            o.addProperty("isEnshrine", u.enshrined.contains(id));
            return o;
        });
        s.on("getEnshrineArticleList", r -> {
            CandyServer.User u = s.user(r);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.articles) {
                JsonObject a = e.getAsJsonObject();
                if (u.enshrined.contains(a.get("articleId").getAsString())
                        && (a.get("categoryId").getAsString() + "-").startsWith(r.param("categoryId") + "-")) {
                    found.add(s.article(r, a, u.enshrined));
                }
            }
            return CandyServer.ok("articleList", CandyServer.page(found, r));
        });
        s.on("shareSuccess", r -> {
            CandyServer.User u = s.user(r);
            if (!Arrays.asList("article", "video", "audio", "goods").contains(r.param("contentType"))) {
                throw new CandyServer.Fail(-1, "分享内容类型不正确");
            }
            if (!Arrays.asList("dx", "wx", "wxpyq", "xlwb", "qq").contains(r.param("channelType"))) {
                throw new CandyServer.Fail(-1, "分享渠道不正确");
            }
            s.addRecord(u, "share", r, "contentType", "url", "channelType");
            return CandyServer.ok();
        });

        // ---- cookbook
        s.on("getDietCategory", r -> CandyServer.ok("categoryList",
                CandyServer.page(withImages(r, foods.getAsJsonArray("categories"), "", ""), r)));
        s.on("getDietListByCategory", r -> CandyServer.ok("dietList",
                CandyServer.page(withImages(r, foods.getAsJsonArray("foods"), r.param("categoryId"), ""), r)));
        s.on("searchDiet", r -> {
            if (r.param("key").isEmpty()) {
                throw new CandyServer.Fail(-1, "请输入食物名称");
            }
            return CandyServer.ok("dietList", CandyServer.page(withImages(r, foods.getAsJsonArray("foods"), "", r.param("key")), r));
        });
        s.on("getDietById", r -> {
            for (JsonObject f : withImages(r, foods.getAsJsonArray("foods"), "", "")) {
                if (f.get("id").getAsString().equals(r.param("dietId"))) {
                    return CandyServer.ok("diet", f);
                }
            }
            throw new CandyServer.Fail(-1, "食物不存在");
        });

        // ---- media
        s.on("searchVideoAndAudio", r -> {
            if (r.param("key").isEmpty()) {
                throw new CandyServer.Fail(-1, "请输入关键字");
            }
            List<JsonObject> found = new ArrayList<>();
            for (String type : new String[] {"video", "audio"}) {
                for (JsonElement e : s.media.getAsJsonArray(type + "s")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    if (m.get("name").getAsString().contains(r.param("key"))) {
                        m.addProperty("mediaType", type);
                        m.addProperty("cover", CandyServer.abs(r, m.get("cover").getAsString()));
                        m.addProperty("url", CandyServer.abs(r, m.get("url").getAsString()));
                        found.add(m);
                    }
                }
            }
            return CandyServer.ok("mediaList", CandyServer.page(found, r));
        });
        s.on("setVideoEnshrine", r -> enshrineMedia(s, r, "video"));
        s.on("setAudioEnshrine", r -> enshrineMedia(s, r, "audio"));
    }

    static JsonObject article(CandyServer s, String id) throws CandyServer.Fail {
        return CandyServer.entry(s.articles, "articleId", id, -1, "文章不存在");
    }

    /** Copies of the entries of a category (any when empty) whose name holds the key, images as URLs. */
    static List<JsonObject> withImages(CandyServer.Req r, JsonArray all, String categoryId, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if ((categoryId.isEmpty() || categoryId.equals(o.get("categoryId").getAsString()))
                    && o.get("name").getAsString().contains(key)) {
                o.addProperty("image", CandyServer.abs(r, o.get("image").getAsString()));
                out.add(o);
            }
        }
        return out;
    }

    /** Adds or removes a video/audio in the user's "<type>Enshrine" records; replies with the new state. */
    static JsonObject enshrineMedia(CandyServer s, CandyServer.Req r, String type) throws CandyServer.Fail {
        CandyServer.User u = s.user(r);
        String id = r.param(type + "Id");
        boolean known = false;
        for (JsonElement e : s.media.getAsJsonArray(type + "s")) {
            known |= e.getAsJsonObject().get("id").getAsString().equals(id);
        }
        if (!known) {
            throw new CandyServer.Fail(-1, "内容不存在");
        }
        List<JsonObject> saved = u.records.computeIfAbsent(type + "Enshrine", k -> new ArrayList<>());
        saved.removeIf(o -> o.get(type + "Id").getAsString().equals(id));
        boolean on = "true".equals(r.param("isEnshrine"));
        if (on) {
            s.addRecord(u, type + "Enshrine", r, type + "Id");
        }
        JsonObject o = CandyServer.ok();
        o.addProperty("isEnshrine", on);
        return o;
    }
}
