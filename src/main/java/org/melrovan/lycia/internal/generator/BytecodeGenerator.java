/*
 * Builds, for one parser method, a new class at runtime with ASM that extends BytecodeDelegate and
 * forwards invokeParse or invokeTransform straight to that method, with no reflection at call
 * time. generate names the class from a shared counter and writes a constructor. It also writes
 * one real forwarding method and a stub for the other entry point. It then defines the bytes
 * through this generator's class loader, instantiates the class and injects the parser, the
 * LyciaParser and property descriptors. The emitted code reads the parser back through getParser
 * on every call, so the injection in generate must come before any use of the delegate.
 */
package org.melrovan.lycia.internal.generator;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.util.CheckMethodAdapter;
import org.objectweb.asm.util.TraceMethodVisitor;
import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.Generator;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.internal.configuration.TagConfigurationUtils;
import org.melrovan.lycia.internal.privileged.CreateClassLoader;
import org.melrovan.lycia.internal.validation.ConstraintValidatorUtils;
import org.w3c.dom.Node;

/**
 * Implementing Opcodes lets constants such as ALOAD, RETURN and V1_6 be used unqualified
 * throughout.
 */
public class BytecodeGenerator<T> implements Generator<T>, Opcodes {
	/**
	 * The six descriptors below are the JVM signatures the generated code calls on the parser
	 * method, chosen only by its parameter count; they fix the parameter order Element, optional
	 * String, optional QualifiedName, ParserContext, DefinitionBuilder, and fix the return type to
	 * void for parse and Node for transform.
	 */
	private static final String PARSE_SIGNATURE_THREE_PARAMS = "(Lorg/w3c/dom/Element;Lorg/melrovan/lycia/ParserContext;Lorg/melrovan/lycia/DefinitionBuilder;)V";
	private static final String PARSE_SIGNATURE_FOUR_PARAMS = "(Lorg/w3c/dom/Element;Ljava/lang/String;Lorg/melrovan/lycia/ParserContext;Lorg/melrovan/lycia/DefinitionBuilder;)V";
	private static final String PARSE_SIGNATURE_FIVE_PARAMS = "(Lorg/w3c/dom/Element;Ljava/lang/String;Lorg/melrovan/lycia/QualifiedName;Lorg/melrovan/lycia/ParserContext;Lorg/melrovan/lycia/DefinitionBuilder;)V";
	private static final String TRANSFORM_SIGNATURE_THREE_PARAMS = "(Lorg/w3c/dom/Element;Lorg/melrovan/lycia/ParserContext;Lorg/melrovan/lycia/DefinitionBuilder;)Lorg/w3c/dom/Node;";
	private static final String TRANSFORM_SIGNATURE_FOUR_PARAMS = "(Lorg/w3c/dom/Element;Ljava/lang/String;Lorg/melrovan/lycia/ParserContext;Lorg/melrovan/lycia/DefinitionBuilder;)Lorg/w3c/dom/Node;";
	private static final String TRANSFORM_SIGNATURE_FIVE_PARAMS = "(Lorg/w3c/dom/Element;Ljava/lang/String;Lorg/melrovan/lycia/QualifiedName;Lorg/melrovan/lycia/ParserContext;Lorg/melrovan/lycia/DefinitionBuilder;)Lorg/w3c/dom/Node;";
	/**
	 * These describe the five-argument invokeParse and invokeTransform that the generated class
	 * overrides; the generified forms are written only as signature attributes, while linking uses
	 * the plain descriptors.
	 */
	private static final String PARSE_SIGNATURE_DELEGATE = "(Lorg/w3c/dom/Element;Ljava/lang/String;Lorg/melrovan/lycia/QualifiedName;Lorg/melrovan/lycia/ParserContext;Lorg/melrovan/lycia/DefinitionBuilder;)V";
	private static final String PARSE_SIGNATURE_DELEGATE_GENERIFIED = "(Lorg/w3c/dom/Element;Ljava/lang/String;Lorg/melrovan/lycia/QualifiedName;Lorg/melrovan/lycia/ParserContext<TT;>;Lorg/melrovan/lycia/DefinitionBuilder;)V";
	private static final String TRANSFORM_SIGNATURE_DELEGATE = "(Lorg/w3c/dom/Element;Ljava/lang/String;Lorg/melrovan/lycia/QualifiedName;Lorg/melrovan/lycia/ParserContext;Lorg/melrovan/lycia/DefinitionBuilder;)Lorg/w3c/dom/Node;";
	private static final String TRANSFORM_SIGNATURE_DELEGATE_GENERIFIED = "(Lorg/w3c/dom/Element;Ljava/lang/String;Lorg/melrovan/lycia/QualifiedName;Lorg/melrovan/lycia/ParserContext<Ljava/lang/StringBuilder;>;Lorg/melrovan/lycia/DefinitionBuilder;)Lorg/w3c/dom/Node;";
	private static final String EXCEPTION_CLASS = "org/melrovan/lycia/exceptions/LyciaParsingException";
	private static final String SUPER_CLASS = "org/melrovan/lycia/internal/generator/BytecodeDelegate";
	private static final String PARSE_METHOD_NAME = "invokeParse";
	private static final String TRANSFORM_METHOD_NAME = "invokeTransform";
	private static final int METHOD_ACCESS = ACC_PUBLIC | ACC_FINAL;
	/**
	 * Shared by every generator instance; getAndIncrement is atomic, so concurrent generate calls
	 * never receive the same id and never build two classes with the same name.
	 */
	private static final AtomicLong CLASS_ID = new AtomicLong(0);
	
	/**
	 * Each generator owns one loader whose parent is the loader of this class, and every class it
	 * generates is defined through it.
	 */
	private final GeneratorClassLoader classloader = CreateClassLoader.createClassLoader(this.getClass().getClassLoader());
	
	@SuppressWarnings("unchecked")
	@Override
	public Delegate<T> generate(final Object parser, final TagConfigurationUtils.MethodDefinition methodDefinition, final LyciaParser<T> xmlParser) {
		try {
            // The first call yields 0, so the first class is BytecodeGenerated0, then
            // BytecodeGenerated1, and so on; the name has no slashes, so the class sits in the
            // unnamed package.
            long id = CLASS_ID.getAndIncrement();
            
            // all generated classes extend the BytecodeDelegate
            //  and call its no-argument constructor
            final StringBuilder classname = new StringBuilder();
            classname.append("BytecodeGenerated")
                     .append(id);

            // Flag 0 means ASM computes neither maximum stack and locals nor frames, so the
            // hand-written visitMaxs values below go into the class as given; the emitted methods
            // have no branches and need no stack map frames.
            final ClassWriter cw = new ClassWriter(0);
            // For id 0 the signature built by toGenerifiedInternalRepresentation is
            // <T:Ljava/lang/Object;>LBytecodeGenerated0<TT;>;.
            cw.visit(V1_6,
            		 ACC_PUBLIC | ACC_SUPER,
                     classname.toString(),
                     toGenerifiedInternalRepresentation(classname.toString()),
                     SUPER_CLASS,
                     null
            );
            
            createConstructor(cw);
            
            // The comparison is by exact class, so only a declared return type of Node selects the
            // transform branch; void or any other type, a subtype of Node included, takes the
            // parse branch. Each branch emits both methods, one forwarding and one stub.
            if(methodDefinition.getMethod().getReturnType() != Node.class) {
            	createParseMethod(cw, methodDefinition);
            	// Stub invokeTransform that returns null, since this delegate only parses.
            	callAReturn(cw);
            } else {
            	// Stub invokeParse that returns at once, since this delegate only transforms.
            	callReturn(cw);
            	createTransformMethod(cw, methodDefinition);
            }
            
            cw.visitEnd();
            
            final byte[] bytecode = cw.toByteArray();
            Class<? extends BytecodeDelegate<T>> clazz = classloader.loadClass(bytecode);
            // newInstance runs the generated public no-argument constructor, which only calls the
            // BytecodeDelegate constructor.
            BytecodeDelegate<T> instance = clazz.newInstance();
            // These setters fill the state that the generated methods read through
            // BytecodeDelegate; they all run before the instance is returned, so no caller gets a
            // delegate without a parser.
            instance.setParser(parser);
            instance.setLyciaParser(xmlParser);
            instance.setPropertyDescriptor(ConstraintValidatorUtils.buildPropertyDescriptors(methodDefinition.getMethod(), xmlParser));
            
            return instance;
        } catch (IllegalAccessException e) {
            throw new LyciaConfigurationException("BytecodeGenerator could not generate Delegate for parser '" + parser + "'", e);
		} catch (InstantiationException e) {
            throw new LyciaConfigurationException("BytecodeGenerator could not generate Delegate for parser '" + parser + "'", e);
		}
	}
	
	/**
	 * Emits the public ()V constructor: load this, invokespecial the BytecodeDelegate no-argument
	 * constructor, return; visitMaxs(1, 1) covers the one reference on the stack and the one local
	 * slot for this.
	 */
	private MethodVisitor createConstructor(final ClassVisitor cw) {
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
              mv.visitCode();
              mv.visitVarInsn(ALOAD, 0);
              mv.visitMethodInsn(INVOKESPECIAL, SUPER_CLASS, "<init>", "()V");
              mv.visitInsn(RETURN);
              mv.visitMaxs(1, 1);
              mv.visitEnd();
              
       return mv;
    }
	
	/**
	 * Emits the forwarding invokeParse. Each visit call passes through CheckMethodAdapter, which
	 * validates the call and its operands, then through TraceMethodVisitor, which records a text
	 * form and forwards to the class writer's visitor; the bare writer visitor is what is
	 * returned.
	 */
	private MethodVisitor createParseMethod(final ClassVisitor cw, final TagConfigurationUtils.MethodDefinition methodDefinition) {
		MethodVisitor mv = cw.visitMethod(METHOD_ACCESS,
										  PARSE_METHOD_NAME,
										  PARSE_SIGNATURE_DELEGATE,
										  PARSE_SIGNATURE_DELEGATE_GENERIFIED,
										  new String[] { EXCEPTION_CLASS }
		);
		TraceMethodVisitor tmv = new TraceMethodVisitor(mv);
		CheckMethodAdapter cma = new CheckMethodAdapter(tmv);

		cma.visitCode();
			callParseParameter(cma, methodDefinition.getMethod());
		cma.visitEnd();

		return mv;
	}
	
	/**
	 * Local slots follow the overridden signature: 0 this, 1 element, 2 localName, 3 parent, 4
	 * parserContext, 5 definitionBuilder; slot 6 is added to hold the cast parser.
	 */
	private void callParseParameter(final MethodVisitor mv, final Method method) {
		final String classname  = method.getDeclaringClass().getName();
		final String methodname = method.getName();
		
		// fetch the parser, cast it to its declaring class and store it in local 6
		mv.visitVarInsn(ALOAD, 0);
		mv.visitMethodInsn(INVOKEVIRTUAL, SUPER_CLASS, "getParser", "()Ljava/lang/Object;");
		// CHECKCAST takes the internal name, so org.example.TagParser becomes
		// org/example/TagParser; a parser object of another class fails here with
		// ClassCastException at call time.
		mv.visitTypeInsn(CHECKCAST, toInternalRepresentation(classname));
		mv.visitVarInsn(ASTORE, 6);
		
		// the parser is the target of the call
		mv.visitVarInsn(ALOAD, 6);
		
		// parse method signature is given by parameter types
		switch(method.getParameterTypes().length) {
			case 3:
				mv.visitVarInsn(ALOAD, 1);
				mv.visitVarInsn(ALOAD, 4);
				mv.visitVarInsn(ALOAD, 5);
				// INVOKEVIRTUAL links only to an instance method of a class, so a static method or
				// an interface method cannot be targeted this way.
				mv.visitMethodInsn(INVOKEVIRTUAL, toInternalRepresentation(classname), methodname, PARSE_SIGNATURE_THREE_PARAMS);
				break;
			case 4:
				mv.visitVarInsn(ALOAD, 1);
				mv.visitVarInsn(ALOAD, 2);
				mv.visitVarInsn(ALOAD, 4);
				mv.visitVarInsn(ALOAD, 5);
				mv.visitMethodInsn(INVOKEVIRTUAL, toInternalRepresentation(classname), methodname, PARSE_SIGNATURE_FOUR_PARAMS);
				break;
			case 5:
			default:
				mv.visitVarInsn(ALOAD, 1);
				mv.visitVarInsn(ALOAD, 2);
				mv.visitVarInsn(ALOAD, 3);
				mv.visitVarInsn(ALOAD, 4);
				mv.visitVarInsn(ALOAD, 5);
				mv.visitMethodInsn(INVOKEVIRTUAL, toInternalRepresentation(classname), methodname, PARSE_SIGNATURE_FIVE_PARAMS);
			break;
		}
		
		mv.visitInsn(RETURN);
		// Max locals 7 covers slots 0 to 6; the deepest stack is the parser plus five arguments.
		mv.visitMaxs(8, 7);
	}
	
	
	/**
	 * Emits the forwarding invokeTransform the same way, but writes straight to the class writer
	 * without the check and trace layers.
	 */
	private MethodVisitor createTransformMethod(final ClassVisitor cw, final TagConfigurationUtils.MethodDefinition methodDefinition) {
		MethodVisitor mv = cw.visitMethod(METHOD_ACCESS,
										  TRANSFORM_METHOD_NAME,
										  TRANSFORM_SIGNATURE_DELEGATE,
										  TRANSFORM_SIGNATURE_DELEGATE_GENERIFIED,
										  new String[] { EXCEPTION_CLASS }
		);
		mv.visitCode();
			callTransformParameter(mv, methodDefinition.getMethod());
		mv.visitEnd();

		return mv;
	}
	
	/**
	 * Uses the same slot layout and count-based choice as callParseParameter, with the
	 * Node-returning descriptors and ARETURN, so the Node from the parser method becomes the
	 * result of invokeTransform.
	 */
	private void callTransformParameter(final MethodVisitor mv, final Method method) {
		final String classname  = method.getDeclaringClass().getName();
		final String methodname = method.getName();
		
		// fetch the parser, cast it to its declaring class and store it in local 6
		mv.visitVarInsn(ALOAD, 0);
		mv.visitMethodInsn(INVOKEVIRTUAL, SUPER_CLASS, "getParser", "()Ljava/lang/Object;");
		mv.visitTypeInsn(CHECKCAST, toInternalRepresentation(classname));
		mv.visitVarInsn(ASTORE, 6);
		
		// the parser is the target of the call
		mv.visitVarInsn(ALOAD, 6);
		
		// transform method signature is given by parameter types
		switch(method.getParameterTypes().length) {
			case 3:
				mv.visitVarInsn(ALOAD, 1);
				mv.visitVarInsn(ALOAD, 4);
				mv.visitVarInsn(ALOAD, 5);
				mv.visitMethodInsn(INVOKEVIRTUAL, toInternalRepresentation(classname), methodname, TRANSFORM_SIGNATURE_THREE_PARAMS);
				break;
			case 4:
				mv.visitVarInsn(ALOAD, 1);
				mv.visitVarInsn(ALOAD, 2);
				mv.visitVarInsn(ALOAD, 4);
				mv.visitVarInsn(ALOAD, 5);
				mv.visitMethodInsn(INVOKEVIRTUAL, toInternalRepresentation(classname), methodname, TRANSFORM_SIGNATURE_FOUR_PARAMS);
				break;
			case 5:
			default:
				mv.visitVarInsn(ALOAD, 1);
				mv.visitVarInsn(ALOAD, 2);
				mv.visitVarInsn(ALOAD, 3);
				mv.visitVarInsn(ALOAD, 4);
				mv.visitVarInsn(ALOAD, 5);
				mv.visitMethodInsn(INVOKEVIRTUAL, toInternalRepresentation(classname), methodname, TRANSFORM_SIGNATURE_FIVE_PARAMS);
			break;
		}
		
		mv.visitInsn(ARETURN);
		mv.visitMaxs(8, 7);
	}
    
	private String toInternalRepresentation(final String classname) {
		// Only dots are replaced, so a nested class name such as a.b.Outer$Inner becomes
		// a/b/Outer$Inner, which is already the JVM's internal form.
		return classname.replace(".", "/");
	}
	
	private String toGenerifiedInternalRepresentation(final String classname) {
		// Declares one type parameter T bounded by Object; for BytecodeGenerated3 the result is
		// <T:Ljava/lang/Object;>LBytecodeGenerated3<TT;>;.
		return "<T:Ljava/lang/Object;>L" + toInternalRepresentation(classname) + "<TT;>;";
	}
	
	/**
	 * Emits a do-nothing invokeParse for classes whose forwarding method is invokeTransform; max
	 * locals 6 reserves this plus the five parameters, and no stack is used.
	 */
	private void callReturn(final ClassVisitor cw) {
		MethodVisitor mv = cw.visitMethod(
		        METHOD_ACCESS,
		        PARSE_METHOD_NAME, 
		        PARSE_SIGNATURE_DELEGATE,
		        null, 
		        new String[] { EXCEPTION_CLASS }
        );
		
		mv.visitInsn(RETURN);
		mv.visitMaxs(0, 6);
		mv.visitEnd();
	}
	
	/**
	 * Emits an invokeTransform that pushes null and returns it, so calling invokeTransform on a
	 * parse-only delegate yields null; max stack 1 holds that null.
	 */
	private void callAReturn(final ClassVisitor cw) {
		MethodVisitor mv = cw.visitMethod(
				METHOD_ACCESS,
		        TRANSFORM_METHOD_NAME,
		        TRANSFORM_SIGNATURE_DELEGATE,
		        null,
		        new String[] { EXCEPTION_CLASS }
        );
		mv.visitCode();
		
		mv.visitInsn(ACONST_NULL);
		mv.visitInsn(ARETURN);
		
		mv.visitMaxs(1, 6);
		mv.visitEnd();
	}
	
}
