/*
 * Lists audio codecs that can be chosen for an NFO file, each with a label and an optional French
 * description. The label doubles as the value written to the file, as getNfoValue shows. getModel
 * turns the labels into an array in declaration order, so NONE, with its empty label, comes first.
 * Descriptions are wrapped in paragraph markup at construction, and getInfo only adds the outer
 * html wrapper on request.
 */
package be.cyritec.model.file.nfo.constants;

import java.util.stream.Stream;

public enum NfoAudioCodec implements INfoEnum {
    /**
     * Empty label and description: getNfoValue returns an empty string, and getInfo returns an
     * empty string in both modes.
     */
    NONE("", ""),
    /**
     * getNfoValue returns the label "Valeur actuelle" here too, since no separate file value is
     * stored for any constant.
     */
    NO_CHANGE("Valeur actuelle", "Laisser la valeur actuelle dans le fichier nfo"),
    /**
     * Multi-paragraph descriptions join their parts with "</p>" + P. Together with the opening P
     * and the closing "</p>" added by the constructor, each part becomes its own balanced <p
     * width="500"> block, three for this entry.
     */
    VORBIS("Vorbis",
           "Vorbis est un algorithme de compression et de décompression (codec) audio numérique, sans brevet, ouvert et libre, "
            + "plus performant sur le plan de la qualité et du taux de compression que le format MP3, mais moins populaire que ce dernier. "
            + "Il est remplacé dans les nouvelles applications par le codec Opus.</p>" + P
            + "Promu par la fondation Xiph.org, c'est un des composants de leur projet Ogg, qui a pour but de créer un ensemble de formats et codecs multimédia ouverts (son, vidéo) libre de tout brevet.</p>" + P
            + "Le format sonore Vorbis doit obligatoirement être encapsulé. Il l’est dans la majorité des cas dans le format Ogg, d’où l'appellation de Ogg Vorbis. Néanmoins, Vorbis et Ogg sont différents (l'un étant le contenu et l'autre le contenant, Matroska pouvant servir de contenant alternatif). Ogg Vorbis est donc le format audio Vorbis encapsulé dans le contenant Ogg."),
    WMA("WMA",
        "Windows Media Audio aussi appelé WMA est un format propriétaire de compression audio développé par Microsoft. Le format WMA offre la possibilité de protéger dès l’encodage les fichiers de sortie contre la copie illégale par une technique nommée gestion des droits numériques (ou GDN, ou DRM en anglais)."),
    OPUS("Opus",
         "Opus est un format ouvert de compression audio avec pertes, libre de redevances et normalisé par l'Internet Engineering Task Force (IETF), conçu pour encoder efficacement la voix et plus largement l'audio dans un format unique, tout en ayant une latence suffisamment faible pour la communication en temps réel et une complexité suffisamment faible pour les processeurs embarqués peu puissants. Opus remplace Vorbis et Speex pour les nouvelles applications et différents tests d'écoute en aveugle l'ont jugé supérieur à tous les autres formats audio à tous les débits, y compris MP3, AAC et HE-AAC.</p>" + P
             + "Opus combine l'algorithme SILK et l'algorithme à faible temps de latence CELT, passant de l'un à l'autre ou les combinant pour une efficacité maximale.</p>" + P
             + "L'implémentation de référence s'appelle libopus."),
    /**
     * Entries with an empty description stay empty after construction, so getInfo returns "" for
     * them whether or not html wrapping is asked for.
     */
    TRUE_HD("TrueHD", ""),
    TRUE_HD_ATMOS("TrueHD/Atmos", ""),
    FLAC("FLAC",
         "Free Lossless Audio Codec (FLAC) est un codec libre de compression audio sans perte développé par Xiph.org. Il obtient un taux de compression d'environ 50 % par rapport à des données PCM non-compressées. Son caractère sans perte le rend adapté pour l'archivage de données audio."),
    /**
     * This entry and the three after it differ only in label, which is also their file value.
     */
    DTS("DTS", ""),
    DTS_ES("DTS-ES", ""),
    DTSHD_MA("DTSHD-MA", ""),
    DTSHD_HRA("DTSHD-HRA", ""),
    /**
     * Two paragraphs: the first part ends with "</p>" + P before the second begins.
     */
    MP3("MP3",
        "Le MPEG-1/2 Audio Layer III, plus connu sous son abréviation de MP3, est la spécification audio du standard MPEG-1/MPEG-2. Il s'agit d'un format de compression audio avec perte permettant une réduction importante de la taille du flux de données audio, tout en conservant une qualité de restitution couramment jugée acceptable, donnant le choix du débit selon le compromis taille-qualité souhaité. C'est aussi l'un des formats de musique numérique les plus répandus1,2.</p>" + P
            + "L'extension de nom de fichier est .mp3 et le type MIME est audio/mpeg3, audio/MPA, audio/mpa-robust4, ou audio/mp3 (dans les navigateurs Chrome/Chromium). Ce type de fichier est appelé « fichier MP3 ». Un fichier MP3 n'est soumis à aucune mesure technique de protection."),
    AAC("AAC",
        "Advanced Audio Coding (AAC, litt. « encodage audio avancé ») est un algorithme de compression audio avec perte de données ayant pour but d’offrir un meilleur rapport qualité sur débit binaire que le format plus ancien MPEG-1/2 Audio Layer 3, plus connu sous le nom de MP3.</p>" + P
            + "Pour ces qualités, il est choisi par différentes entreprises dont Apple ou RealNetworks. La RNT (Radio numérique terrestre utilise le système de radio diffusion DAB+ (version améliorée du DAB, Digital Audio Broadcasting) qui intègre une version avancée du codec AAC : HE-AAC version 2, aussi appelé eAAC+, et défini dans la norme MPEG-4 Part 3"),
    /**
     * The parts are joined without "</p>" + P, so this description stays a single paragraph.
     */
    AC3("AC3",
        "Dolby Digital désigne une série de technologies audio numériques exploitant la compressions de données avec pertes, "
            + "développées par les laboratoires Dolby. Initialement intitulé Dolby SR-D jusqu'en 1994, "
            + "ses premières utilisations consistent à délivrer un son numérique pour les salles de cinéma, "
            + "à partir de copies de films 35 mm. Il est également utilisé pour la télédiffusion TVHD, les supports DVD, les disques Blu-ray et les consoles de jeux. Le Dolby Digital a aussi été utilisé dans les LaserDisc encodé en NTSC. "
            + "La famille des compressions de données AC3 est exploitée avec tous les formats d'exploitations en cinéma numérique, sauf avec le Dolby TrueHD. Ce format n'est plus protégé depuis le 20 mars 2017."),
    /**
     * The slash stays part of both the label and the file value "EAC3/Atmos".
     */
    EAC3_ATMOS("EAC3/Atmos", ""),
    EAC3("EAC3",
         "E-AC-3 est dénommé Dolby Digital Plus et améliore le format AC-3 codec. Il permet un débit plus important (jusqu'à 6.144 Kbit/s), plus de canaux audio (jusqu'à 16 canaux en 15.1) et une meilleure compression. "
             + "Il reste compatible avec le matériel AC-3 dans la mesure où un décodeur Dolby Digital Plus est capable de fournir une sortie au format AC3 sur S/PDIF. Ainsi le matériel (principalement les amplis audio/vidéo) capable de décoder de l'AC3 à partir d'une entrée S/PDIF reste utilisable. "
             + "Mais il faut absolument avoir un décodeur AC3+. Un décodeur AC3 ne décode pas d'AC3+. En France le passage en juin 2015 de AC3 en AC3+ pour le codage audio des chaînes HD de la TNT sur le multiplex R5 a provoqué la perte du son sur de nombreux décodeurs DVB-T compatibles TNT-HD (mais pas AC3+), comme ceux de la marque Dreambox, certains téléviseurs vendus en 2007 de la marque Sharp et Loewe."),
    ;

    private final String display;
    private final String info;

    NfoAudioCodec(String display, String info) {
        this.display = display;
        // Example: OPUS becomes P + text + "</p>", so its two inner breaks yield three paragraphs;
        // an empty description stays "" rather than becoming an empty paragraph.
        this.info = info.isEmpty() ? "" : P + info + "</p>";
    }

    @Override
    public String getInfo(boolean htmlWrapped) {
        if (htmlWrapped) {
            // Even with htmlWrapped false the returned text keeps the paragraph tags added in the
            // constructor; true only adds the surrounding <html> element.
            return info.isEmpty() ? "" : "<html>" + info + "</html>";
        }
        return info;
    }

    @Override
    public String getDisplay() {
        return display;
    }

    /**
     * A new array is built on each call, and a label's index equals its constant's ordinal, e.g.
     * index 2 is VORBIS.
     */
    public static String[] getModel() {
        return Stream
                   .of(NfoAudioCodec.values())
                   .map(NfoAudioCodec::getDisplay)
                   .toArray(String[]::new);
    }

    @Override
    public String toString() {
        return display;
    }

    public static String getNfoType() {
        return "Codec audio";
    }

    @Override
    public String getNfoValue() {
        return display;
    }

}
