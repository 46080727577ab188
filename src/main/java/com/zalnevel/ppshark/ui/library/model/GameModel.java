/*
 * Holds a game's data as plain mutable beans: a game has scenes, each scene has roles, and each
 * role carries its gif URLs, a wrong flag, images and voice entries, beside a separate list of
 * sharks files. Every field is public and has a getter and setter that read or write it directly,
 * with no checks.
 */
package com.zalnevel.ppshark.ui.library.model;

import java.util.List;

public class GameModel {
    public String id;
    public int keys;
    public String name;
    public int sentences;
    /**
     * The lists are null, not empty, until set.
     */
    public List<ScenesBean> scenes;
    public List<SharksBean> sharks;

    public String getId() {
        return id;
    }

    public int getKeys() {
        return keys;
    }

    public String getName() {
        return name;
    }

    public List<ScenesBean> getScenes() {
        return scenes;
    }

    public int getSentences() {
        return sentences;
    }

    public List<SharksBean> getSharks() {
        return sharks;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeys(int keys) {
        this.keys = keys;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScenes(List<ScenesBean> scenes) {
        this.scenes = scenes;
    }

    public void setSentences(int sentences) {
        this.sentences = sentences;
    }

    public void setSharks(List<SharksBean> sharks) {
        this.sharks = sharks;
    }

    /**
     * A scene pairs backImg with an id, a name and its roles.
     */
    public static class ScenesBean {
        public String backImg;
        public String id;
        public String name;
        public List<RolesBean> roles;


        public String getBackImg() {
            return backImg;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the list held in the field, so changes made through it show up in this scene.
         */
        public List<RolesBean> getRoles() {
            return roles;
        }

        public void setBackImg(String backImg) {
            this.backImg = backImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoles(List<RolesBean> roles) {
            this.roles = roles;
        }

        /**
         * One role as PlayGameAdapter shows it: gifUrl on a full bind, then correctGifUrl or
         * wrongGifUrl during the fade (chosen by isWrong), and gifUrl again when the fade ends.
         */
        public static class RolesBean {
            /**
             * The default gif, loaded on a full bind and loaded again after the fade.
             */
            public String gifUrl;
            public String correctGifUrl;
            public String wrongGifUrl;
            public String id;
            public String name;
            /**
             * Every new role starts at "role_normal", and only setCurrentSelect or a direct field
             * write changes it.
             */
            public String currentSelect = "role_normal";
            /**
             * Defaults to false, so the correct gif plays unless something sets this before the
             * fade.
             */
            public boolean isWrong;
            public List<ImgsBean> imgs;
            /**
             * A non-empty voice list is what lets PlayGameAdapter animate this role on a partial
             * refresh.
             */
            public List<VoiceBean> voice;

            public String getCorrectGifUrl() {
                return correctGifUrl;
            }

            public String getWrongGifUrl() {
                return wrongGifUrl;
            }

            public boolean isWrong() {
                return isWrong;
            }

            /**
             * fadeOutAndShowGif reads this flag when the animation starts, so it must be set
             * before the payload refresh.
             */
            public void setWrong(boolean wrong) {
                isWrong = wrong;
            }

            public void setCorrectGifUrl(String correctGifUrl) {
                this.correctGifUrl = correctGifUrl;
            }

            public void setWrongGifUrl(String wrongGifUrl) {
                this.wrongGifUrl = wrongGifUrl;
            }

            public String getCurrentSelect() {
                return currentSelect;
            }

            public void setCurrentSelect(String currentSelect) {
                this.currentSelect = currentSelect;
            }

            public String getGifUrl() {
                return gifUrl;
            }

            public String getId() {
                return id;
            }

            public List<ImgsBean> getImgs() {
                return imgs;
            }

            public String getName() {
                return name;
            }

            public List<VoiceBean> getVoice() {
                return voice;
            }

            public void setGifUrl(String gifUrl) {
                this.gifUrl = gifUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImgs(List<ImgsBean> imgs) {
                this.imgs = imgs;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setVoice(List<VoiceBean> voice) {
                this.voice = voice;
            }

            /**
             * An image entry for a role: id, imgUrl and picKey, none of which the adapters shown
             * read.
             */
            public static class ImgsBean {
                public String id;
                public String imgUrl;
                public String picKey;

                public String getId() {
                    return id;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public String getPicKey() {
                    return picKey;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public void setPicKey(String picKey) {
                    this.picKey = picKey;
                }
            }

            /**
             * A voice entry: id, an int type, voiceKey and voiceUrl; PlayGameAdapter only checks
             * whether the list holding these is empty.
             */
            public static class VoiceBean {
                public String id;
                /**
                 * Stored as a raw int, and nothing here gives its values meaning.
                 */
                public int type;
                public String voiceKey;
                public String voiceUrl;

                public String getId() {
                    return id;
                }

                public int getType() {
                    return type;
                }

                public String getVoiceKey() {
                    return voiceKey;
                }

                public String getVoiceUrl() {
                    return voiceUrl;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setVoiceKey(String voiceKey) {
                    this.voiceKey = voiceKey;
                }

                public void setVoiceUrl(String voiceUrl) {
                    this.voiceUrl = voiceUrl;
                }
            }
        }
    }

    /**
     * A sharks file entry pairing fileKey with fileUrl, held by the game rather than by any scene.
     */
    public static class SharksBean {
        public String fileKey;
        public String fileUrl;

        public String getFileKey() {
            return fileKey;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
